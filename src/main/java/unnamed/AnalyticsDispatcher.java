/*
 * Stamps analytics events with the clock and sends them to every listener of its hub.
 */
package unnamed;

public final class AnalyticsDispatcher implements EventCollector {
    public final ListenerHub listeners = new ListenerHub();
    private final ClockSource clock;

    public AnalyticsDispatcher(ClockSource clock) {
        this.clock = clock;
    }

    public EventTime currentEventTime() {
        return new EventTime(clock.elapsedRealtime());
    }

    @Override
    public EventTime createEventTime() {
        return currentEventTime();
    }

    @Override
    public void sendEvent(EventTime eventTime, int eventId, ListenerEvent event) {
        for (Object listener : listeners.listeners) {
            event.invoke(listener);
        }
    }
}

/*
 * Creates event times and sends events to analytics listeners.
 */
package unnamed;

public interface EventCollector {
    EventTime createEventTime();

    void sendEvent(EventTime eventTime, int eventId, ListenerEvent event);
}

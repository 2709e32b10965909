/*
 * Delivers one event time to an analytics listener: with a decoder name as decoder-released,
 * without one as player-released.
 */
package unnamed;

/**
 * An analytics event carrying one event time. The two public constructors choose between reporting
 * a released audio decoder by name and reporting that the player was released. invoke casts the
 * listener to AnalyticsListener and calls the matching method.
 */
public final class EventTimeTask implements ListenerEvent {
    public final EventTime eventTime;
    public final String name;
    public final byte kind;
    /**
     * Chosen by the constructor rather than by testing name, so passing a null name to the named
     * constructor still reports a decoder release.
     */
    private final boolean noName;

    public EventTimeTask(EventTime eventTime, String name, byte kind) {
        this(eventTime, name, kind, false);
    }

    public EventTimeTask(EventTime eventTime, byte kind) {
        this(eventTime, null, kind, true);
    }

    private EventTimeTask(EventTime eventTime, String name, byte kind, boolean noName) {
        this.eventTime = eventTime;
        this.name = name;
        this.kind = kind;
        this.noName = noName;
    }

    @Override
    public void invoke(Object listener) {
        if (noName) {
            ((AnalyticsListener) listener).onPlayerReleased(eventTime);
        } else {
            ((AnalyticsListener) listener).onAudioDecoderReleased(eventTime, name);
        }
    }
}

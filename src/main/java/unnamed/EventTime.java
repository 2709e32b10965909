/*
 * Time stamp of one analytics event.
 */
package unnamed;

public final class EventTime {
    public final long realtimeMs;

    public EventTime(long realtimeMs) {
        this.realtimeMs = realtimeMs;
    }
}

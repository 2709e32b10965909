/*
 * Counts skipped silence for the renderer of its host.
 */
package unnamed;

public abstract class SilenceTracker {
    public long skippedDuration;
    public Host host;

    public abstract static class Host {
        public Object renderer;
    }
}

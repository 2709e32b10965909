/*
 * Player internals reached through their playback handler.
 */
package unnamed;

public abstract class PlayerInternals {
    public LooperHandler handler;
}

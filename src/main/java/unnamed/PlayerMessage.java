/*
 * Message for a player target, marked processed once delivered.
 */
package unnamed;

public abstract class PlayerMessage {
    public Target target;
    public int type;
    public Object payload;

    public abstract void markAsProcessed(boolean delivered);

    public interface Target {
        void handleMessage(int type, Object payload) throws PlaybackFailure;
    }
}

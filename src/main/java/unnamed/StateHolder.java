/*
 * State kept on one thread, mirrored to the foreground through its handler.
 */
package unnamed;

public abstract class StateHolder {
    public Object state;
    public Object dispatcher;
    public Object foregroundState;
}

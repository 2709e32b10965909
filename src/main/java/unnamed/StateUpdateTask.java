/*
 * State update posted to a state holder's handler.
 */
package unnamed;

public final class StateUpdateTask extends ValueUpdateTask {
    public StateUpdateTask(Object holder, Object value, byte kind) {
        super(holder, value, kind);
    }
}

/*
 * Stores a value on the thread it runs on: kind 0 into a paired value's primary side, kind 1
 * into a state holder's foreground state.
 */
package unnamed;

public class ValueUpdateTask implements Runnable {
    public final Object holder;
    public final Object value;
    public final byte kind;

    public ValueUpdateTask(Object holder, Object value, byte kind) {
        this.holder = holder;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ((ThreadPairedValue) holder).primaryValue = value;
        } else {
            ((StateHolder) holder).foregroundState = value;
        }
    }
}

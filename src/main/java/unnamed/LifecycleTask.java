/*
 * Lifecycle observer that tells its callback once the activity is created (kind 0).
 */
package unnamed;

/**
 * Calls onActivityCreated for kind 0 on event 0 and ignores other kinds and events. It never
 * removes itself, so each such event calls the callback again.
 */
public final class LifecycleTask implements LifecycleState.Observer {
    private final ActivityCallback callback;
    private final LifecycleActivity activity;
    private final byte kind;

    public LifecycleTask(ActivityCallback callback, LifecycleActivity activity, byte kind) {
        this.callback = callback;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(Object owner, int event) {
        if (kind == 0 && event == 0) {
            callback.onActivityCreated(activity);
        }
    }
}

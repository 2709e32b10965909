/*
 * Follows an activity being recreated; once it is destroyed and pauses again without starting,
 * queues its stop on the main thread with the relaunch token.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The callbacks note when the tracked activity starts or is destroyed. On a later pause of an
 * activity with the same hash and the expected token, they post the stop to the front of the main
 * queue, once at most.
 */
public final class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Set from outside this class, compared by identity with the paused activity's mToken, and
     * cleared once the stop is queued.
     */
    public Object token;
    private Activity activity;
    /**
     * Kept because the activity reference is dropped on destroy, after which the later pause can
     * only be matched by hash code.
     */
    private final int hash;
    private boolean started;
    private boolean destroyed;
    private boolean stopQueued;

    public RecreationCallbacks(Activity activity) {
        this.activity = activity;
        this.hash = activity.hashCode();
    }

    @Override
    public void onActivityStarted(Activity a) {
        if (a == activity) {
            // The tracked instance starting again blocks the stop from then on.
            started = true;
        }
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == activity) {
            // Letting go of the reference allows the destroyed activity to be collected.
            activity = null;
            destroyed = true;
        }
    }

    @Override
    public void onActivityPaused(Activity a) {
        // Goes on only after a destroy, never after a start, once at most, and only for an
        // activity whose hash matches.
        if (!destroyed || started || stopQueued || a.hashCode() != hash) {
            return;
        }
        try {
            Object currentToken = RecreateSupport.tokenField.get(a);
            if (currentToken != token) {
                return;
            }
            Object mainThread = RecreateSupport.mainThreadField.get(a);
            // Posting to the front of the queue runs the stop before other messages already
            // waiting on the main thread.
            RecreateSupport.mainHandler.postAtFrontOfQueue(() -> {
                try {
                    if (RecreateSupport.stopMethod != null) {
                        RecreateSupport.stopMethod.invoke(mainThread, currentToken, false, "AppCompat recreation");
                    } else {
                        RecreateSupport.legacyStopMethod.invoke(mainThread, currentToken, false);
                    }
                } catch (Exception ignored) {
                }
            });
            // Set as soon as the stop is posted, not once it has run, so later pauses are ignored
            // even if the reflective call fails.
            stopQueued = true;
            token = null;
        } catch (IllegalAccessException ignored) {
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle state) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle state) {
    }
}

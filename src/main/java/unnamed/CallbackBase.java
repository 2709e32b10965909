/*
 * Receives the result of a load: the loaded metadata or the failure.
 */
package unnamed;

import android.util.Log;

public abstract class CallbackBase {
    public abstract void onLoaded(CompositeHandler metadata);

    public abstract void onFailed(Throwable error);

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}

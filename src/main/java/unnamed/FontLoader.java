/* Fetches an emoji font for DispatchRunnable; callback and cleanUp are guarded by lock. */
package unnamed;

import android.content.Context;

public abstract class FontLoader {
    public final Object lock = new Object();
    public CallbackBase callback;
    public Context context;

    public abstract FontResult fetchFont();

    public abstract void cleanUp();
}

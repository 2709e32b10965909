/* The platform level the trace calls run on. */
package unnamed;

import android.os.Build;

public final class TraceSupport {
    public static final int LEVEL = Build.VERSION.SDK_INT;

    private TraceSupport() {
    }
}

/* Opens platform trace sections; android.os.Trace.endSection closes them. */
package unnamed;

import android.os.Trace;

public final class Tracing {
    private Tracing() {
    }

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }
}

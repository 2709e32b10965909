/*
 * Describes the device (device, model, manufacturer, SDK level), readable under three names.
 */
package unnamed;

import android.os.Build;

public final class PlatformInfo {
    public static final String deviceDescription =
            Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;
    public static final String DESCRIPTION = deviceDescription;
    public static final String DEVICE_INFO = deviceDescription;

    private PlatformInfo() {
    }
}

/*
 * Enters the foreground with a declared service type (API 29+), under the live notification's id 7301.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;

public final class ForegroundServiceCompat {
    private ForegroundServiceCompat() { }

    public static void start(Service service, Notification notification, int type) {
        service.startForeground(7301, notification, type);
    }
}

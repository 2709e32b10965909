/* A protocol failure carrying the alert description to send to the peer. */
package unnamed;

import java.io.IOException;

public class AlertException extends IOException {
    public final short alertDescription;

    public AlertException(short alertDescription, String message, Throwable cause) {
        super(message != null ? message : "alert " + alertDescription, cause);
        this.alertDescription = alertDescription;
    }
}

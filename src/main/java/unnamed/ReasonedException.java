/*
 * An IOException carrying a reason code.
 */
package unnamed;

import java.io.IOException;

/**
 * Both constructors store the reason unchanged; the second takes its message from the cause, as
 * IOException(Throwable) does.
 */
public class ReasonedException extends IOException {
    public final int reason;

    public ReasonedException(String message, Throwable cause, int reason) {
        super(message, cause);
        this.reason = reason;
    }

    public ReasonedException(Throwable cause, int reason) {
        super(cause);
        this.reason = reason;
    }
}

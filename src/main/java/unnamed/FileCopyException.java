/*
 * A file copy that could not be done: "source -> target: reason", or "source: reason" without a target.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class FileCopyException extends IOException {
    public FileCopyException(File source, File target, String reason) {
        super(source + (target == null ? "" : " -> " + target) + ": " + reason);
    }
}

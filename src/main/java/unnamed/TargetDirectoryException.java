/*
 * A directory copy whose target directory could not be created.
 */
package unnamed;

import java.io.File;

public class TargetDirectoryException extends FileCopyException {
    public TargetDirectoryException(File source, File target, String reason) {
        super(source, target, reason);
    }
}

/*
 * What to read: a URI, the start position and the length (-1 when unknown).
 */
package unnamed;

import android.net.Uri;

public class ReadSpec {
    public final Uri uri;
    public final long position;
    public final long length;

    public ReadSpec(Uri uri, long position, long length) {
        this.uri = uri;
        this.position = position;
        this.length = length;
    }
}

/* A fetched font: its result code (0 is OK) and file URI. */
package unnamed;

import android.net.Uri;

public class FontResult {
    public int resultCode;
    public Uri uri;
}

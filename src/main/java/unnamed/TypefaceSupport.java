/* The typeface factory: builds from the first font's file, or gives null when that fails. */
package unnamed;

import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

public final class TypefaceSupport {
    public static final TypefaceFactory IMPL = (context, fonts, style) -> {
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(fonts[0].uri, "r", null)) {
            return pfd == null ? null : new Typeface.Builder(pfd.getFileDescriptor()).build();
        } catch (Exception e) {
            return null;
        }
    };

    private TypefaceSupport() {
    }
}

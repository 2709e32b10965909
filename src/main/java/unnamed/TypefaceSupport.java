/* The typeface factory: builds from the first font's file, or gives null when that fails. */
package unnamed;

import android.graphics.Typeface;

import java.io.FileInputStream;
import java.io.InputStream;

public final class TypefaceSupport {
    public static final TypefaceFactory IMPL = (context, fonts, style) -> {
        try (InputStream in = context.getContentResolver().openInputStream(fonts[0].uri)) {
            return in instanceof FileInputStream ? new Typeface.Builder(((FileInputStream) in).getFD()).build() : null;
        } catch (Exception e) {
            return null;
        }
    };

    private TypefaceSupport() {
    }
}

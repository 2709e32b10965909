/* Builds a typeface from fetched fonts. */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public interface TypefaceFactory {
    Typeface createFromFontInfo(Context context, FontResult[] fonts, int style);
}

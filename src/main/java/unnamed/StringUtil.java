/*
 * Normalizes country codes to upper case.
 */
package unnamed;

import java.util.Locale;

public final class StringUtil {
    public static String normalize(String text) {
        return text == null ? null : text.toUpperCase(Locale.US);
    }
}

/*
 * Small string and list helpers.
 */
package unnamed;

import org.bouncycastle.util.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class TextUtil {
    private TextUtil() { }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** ASCII-only, locale-independent lowercasing. */
    public static String toLowerCase(String s) {
        return Strings.toLowerCase(s);
    }

    /** A new list of fn applied to each element in order; the input is unchanged. */
    public static List transform(ValueMapper fn, List list) {
        List out = new ArrayList(list.size());
        for (Object e : list) out.add(fn.apply(e));
        return out;
    }
}

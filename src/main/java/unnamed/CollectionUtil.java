/*
 * Collection helpers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CollectionUtil {
    private CollectionUtil() { }

    /** A new list holding the items in order, independent of the source. */
    public static <T> List<T> toList(Iterable<? extends T> items) {
        List<T> list = new ArrayList<>();
        for (T item : items) list.add(item);
        return list;
    }
}

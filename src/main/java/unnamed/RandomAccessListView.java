/*
 * A ListView over a RandomAccess list.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

/**
 * Adds only the RandomAccess marker, so code that checks for it may use indexed access; otherwise
 * it behaves as ListView.
 */
public class RandomAccessListView extends ListView implements RandomAccess {
    public RandomAccessListView(CollectionMultimap multimap, Object key, List delegate, ListView ancestor) {
        super(multimap, key, delegate, ancestor);
    }
}

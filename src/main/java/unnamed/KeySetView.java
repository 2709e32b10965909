/*
 * Live key set of a CollectionMultimap; removing a key drops all its values.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * A key set backed by a submap of the multimap. Removing a key through it clears that key's value
 * collection and lowers the multimap's total size by that count, so views still holding the
 * collection see it empty.
 */
public final class KeySetView extends AbstractSet {
    private final CollectionMultimap multimap;
    private final Map submap;

    public KeySetView(CollectionMultimap multimap, Map submap) {
        this.multimap = multimap;
        this.submap = submap;
    }

    @Override
    public Iterator iterator() {
        Iterator<Map.Entry> entries = submap.entrySet().iterator();
        return new Iterator() {
            private Map.Entry entry;

            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public Object next() {
                entry = entries.next();
                return entry.getKey();
            }

            @Override
            public void remove() {
                // The collection is read before the entry is removed. next must have been called
                // first, because entry starts out null.
                Collection c = (Collection) entry.getValue();
                entries.remove();
                multimap.size -= c.size();
                c.clear();
            }
        };
    }

    @Override
    public int size() {
        return submap.size();
    }

    @Override
    public boolean contains(Object key) {
        return submap.containsKey(key);
    }

    @Override
    public boolean remove(Object key) {
        Collection c = (Collection) submap.remove(key);
        if (c == null) {
            return false;
        }
        int n = c.size();
        c.clear();
        multimap.size -= n;
        // Returns false for an absent key and for a key whose collection was already empty; a key
        // with 3 values lowers size by 3 and returns true.
        return n > 0;
    }
}

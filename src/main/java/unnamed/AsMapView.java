/*
 * Live key -> collection view of a CollectionMultimap; remove returns a copy of the values.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Keys and sizes come from submap, while values are read through the multimap, so the view
 * reflects the multimap's current contents.
 */
public final class AsMapView extends AbstractMap {
    private final CollectionMultimap multimap;
    private final Map submap;

    public AsMapView(CollectionMultimap multimap, Map submap) {
        this.multimap = multimap;
        this.submap = submap;
    }

    @Override
    public Set entrySet() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                // Iteration walks a key-set view over the same maps, and each entry is built on
                // demand with the collection multimap.get returns.
                Iterator keys = new KeySetView(multimap, submap).iterator();
                return new Iterator() {
                    @Override
                    public boolean hasNext() {
                        return keys.hasNext();
                    }

                    @Override
                    public Object next() {
                        Object key = keys.next();
                        return new SimpleImmutableEntry(key, multimap.get(key));
                    }

                    // Removing the entry drops all its values, as the key set does.
                    @Override
                    public void remove() {
                        keys.remove();
                    }
                };
            }

            @Override
            public int size() {
                // The count of keys, not of values.
                return submap.size();
            }
        };
    }

    @Override
    public Object remove(Object key) {
        // A missing key returns null. Otherwise the values are copied into a fresh collection, the
        // multimap's total drops by their count (three values lower it by three), and the original
        // is emptied, so anyone still holding it sees it empty.
        Collection c = (Collection) submap.remove(key);
        if (c == null) {
            return null;
        }
        Collection copy = multimap.createCollection();
        copy.addAll(c);
        multimap.size -= c.size();
        c.clear();
        return copy;
    }

    @Override
    public Object get(Object key) {
        // An absent key gives null rather than whatever multimap.get would return for it.
        return submap.get(key) == null ? null : multimap.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return submap.containsKey(key);
    }
}

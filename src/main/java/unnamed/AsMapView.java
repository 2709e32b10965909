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
                        Object key = entry.getKey();
                        return new SimpleImmutableEntry(key, multimap.get(key));
                    }

                    @Override
                    public void remove() {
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
        };
    }

    @Override
    public Object remove(Object key) {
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
        return submap.get(key) == null ? null : multimap.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return submap.containsKey(key);
    }
}

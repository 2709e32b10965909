/*
 * Keeps, for each key, a collection of values whose type the subclass picks through
 * createCollection, plus a running count of values across all keys, so size() never walks the map.
 * put creates a key's collection on its first value. get wraps the stored list, or a fresh one, in
 * a view tied to this multimap and the key. clear empties every collection before dropping the map
 * entries.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

public abstract class CollectionMultimap extends MultimapBase implements Serializable {
    /**
     * Count of values in all collections together; put adds one for each accepted value and clear
     * sets it back to zero.
     */
    public transient int size;
    public final transient Map map;

    public CollectionMultimap(Map map) {
        super(0);
        // The map must start empty, because size starts at zero and would not count values already
        // in it.
        Helpers.checkArgument(map.isEmpty());
        this.map = map;
    }

    @Override
    public final void clear() {
        Iterator<Collection> iterator = map.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().clear();
        }
        map.clear();
        size = 0;
    }

    @Override
    public Map createAsMap() {
        return new AsMapView(this, map);
    }

    @Override
    public Set createKeySet() {
        return new KeySetView(this, map);
    }

    @Override
    public final Collection values() {
        return super.values();
    }

    @Override
    public final Iterator entryIterator() {
        return new MultimapIterator(this, (byte) 1);
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final List get(Object key) {
        Collection collection = (Collection) map.get(key);
        // For an absent key the new empty collection is not stored in the map here; it is only
        // handed to the view.
        List list = (List) (collection == null ? createCollection() : collection);
        if (list instanceof RandomAccess) {
            return new RandomAccessListView(this, key, list, null);
        } else {
            return new ListView(this, key, list, null);
        }
    }

    public final boolean put(Object key, Object value) {
        Collection collection = (Collection) map.get(key);
        if (collection == null) {
            Collection newCollection = createCollection();
            if (newCollection.add(value)) {
                size++;
                map.put(key, newCollection);
                return true;
            } else {
                throw new AssertionError("New Collection violated the Collection spec");
            }
        } else {
            // A false result, as from a set that already holds the value, leaves size unchanged.
            if (collection.add(value)) {
                size++;
                return true;
            } else {
                return false;
            }
        }
    }

    public abstract Collection createCollection();
}

/*
 * Walks every (key, value) pair of a CollectionMultimap; remove() drops the value and, with its
 * last value, the key.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Walks the outer map's entries and, for each key, that key's collection; kind 1 yields immutable
 * (key, value) entries and any other kind yields bare values.
 */
public final class MultimapIterator implements Iterator {
    private final CollectionMultimap multimap;
    private final byte kind;
    private final Iterator<Map.Entry> outer;
    private Object key;
    private Collection collection;
    /**
     * Starts empty so that the first next() moves straight to the first key.
     */
    private Iterator inner = Collections.emptyIterator();

    public MultimapIterator(CollectionMultimap multimap, byte kind) {
        this.multimap = multimap;
        this.kind = kind;
        this.outer = multimap.map.entrySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return outer.hasNext() || inner.hasNext();
    }

    @Override
    public Object next() {
        // The next key is fetched only once the current collection is used up, e.g. key a with [x,
        // y] yields x and y before b is read.
        if (!inner.hasNext()) {
            Map.Entry entry = outer.next();
            key = entry.getKey();
            collection = (Collection) entry.getValue();
            inner = collection.iterator();
        }
        Object value = inner.next();
        return kind == 1 ? new AbstractMap.SimpleImmutableEntry(key, value) : value;
    }

    @Override
    public void remove() {
        // Removes the last value returned, keeps the multimap's own size counter in step, and
        // drops the key once its collection is empty, so no key is left with no values.
        inner.remove();
        multimap.size--;
        if (collection.isEmpty()) {
            outer.remove();
        }
    }
}

/*
 * Live list of one key's values in a CollectionMultimap. Adding the first value stores the list
 * in the map; removing the last drops the key. An empty view picks up a list put in later.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

/**
 * A list view over one key's values that keeps the multimap's map entry and total size in step
 * with its own changes. A view made with an ancestor sends its map work to the root view, which
 * owns the delegate list stored under the key.
 */
public class ListView extends AbstractList {
    final CollectionMultimap multimap;
    final Object key;
    List delegate;
    final ListView ancestor;

    public ListView(CollectionMultimap multimap, Object key, List delegate, ListView ancestor) {
        this.multimap = multimap;
        this.key = key;
        this.delegate = delegate;
        this.ancestor = ancestor;
    }

    /**
     * When the delegate is empty, the view adopts the list now stored under the key, such as one
     * put there after this view's list was dropped.
     */
    void refreshIfEmpty() {
        if (ancestor != null) {
            ancestor.refreshIfEmpty();
        } else if (delegate.isEmpty()) {
            List stored = (List) multimap.map.get(key);
            if (stored != null) {
                delegate = stored;
            }
        }
    }

    private void addToMap() {
        if (ancestor != null) {
            ancestor.addToMap();
        } else {
            multimap.map.put(key, delegate);
        }
    }

    private void removeIfEmpty() {
        if (ancestor != null) {
            ancestor.removeIfEmpty();
        } else if (delegate.isEmpty()) {
            multimap.map.remove(key);
        }
    }

    @Override
    public Object get(int index) {
        refreshIfEmpty();
        return delegate.get(index);
    }

    @Override
    public int size() {
        refreshIfEmpty();
        return delegate.size();
    }

    @Override
    public Object set(int index, Object element) {
        refreshIfEmpty();
        return delegate.set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        refreshIfEmpty();
        // Checked before the add: the first value, as in add(0, x) on an empty view, puts the
        // delegate into the map.
        boolean wasEmpty = delegate.isEmpty();
        delegate.add(index, element);
        multimap.size++;
        if (wasEmpty) {
            addToMap();
        }
    }

    @Override
    public Object remove(int index) {
        refreshIfEmpty();
        Object removed = delegate.remove(index);
        // Runs only after the delegate removal succeeds, so a failed remove leaves size unchanged;
        // the key is dropped once the list is empty.
        multimap.size--;
        removeIfEmpty();
        return removed;
    }
}

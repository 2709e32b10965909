/*
 * Base of a multimap: the subclass gives the views; values() is a live view over entryIterator().
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply the storage, iteration, size and clearing, and values() builds a collection on
 * top of them; classId is fixed at construction.
 */
public abstract class MultimapBase {
    public final int classId;
    /**
     * Built on the first values() call and then reused, so every later call returns the same view
     * object.
     */
    private Collection values;

    protected MultimapBase(int classId) {
        this.classId = classId;
    }

    public abstract void clear();

    public abstract Map createAsMap();

    public abstract Set createKeySet();

    public abstract Iterator entryIterator();

    public abstract int size();

    public abstract Collection get(Object key);

    public Collection values() {
        if (values == null) {
            values = new AbstractCollection() {
                @Override
                public Iterator iterator() {
                    // Each iterator() call takes a fresh entry iterator, so two walks over the
                    // view never share a position.
                    Iterator entries = entryIterator();
                    return new Iterator() {
                        @Override
                        public boolean hasNext() {
                            return entries.hasNext();
                        }

                        @Override
                        public Object next() {
                            // Each element is the value of one entry from entryIterator();
                            // anything other than a Map.Entry there fails this cast.
                            return ((Map.Entry) entries.next()).getValue();
                        }

                        @Override
                        public void remove() {
                            // Removal goes through the entry iterator, so removing from the view
                            // changes the multimap itself.
                            entries.remove();
                        }
                    };
                }

                @Override
                public int size() {
                    // Size is asked of the multimap on every call, so the view follows later
                    // changes instead of keeping a count of its own.
                    return MultimapBase.this.size();
                }

                @Override
                public void clear() {
                    // Clearing the view clears the whole multimap.
                    MultimapBase.this.clear();
                }
            };
        }
        return values;
    }
}

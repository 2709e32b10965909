/* The shared empty list. */
package unnamed;

import java.util.AbstractList;

/**
 * An immutable list with no elements, shared as EMPTY. AbstractList makes add and set throw
 * UnsupportedOperationException.
 */
public final class EmptyLists extends AbstractList<Object> {
    public static final EmptyLists EMPTY = new EmptyLists();

    private EmptyLists() {
    }

    @Override
    public Object get(int index) {
        // Every index is out of range, including 0.
        throw new IndexOutOfBoundsException("Index: " + index);
    }

    @Override
    public int size() {
        return 0;
    }
}

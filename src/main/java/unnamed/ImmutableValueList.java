/* An unmodifiable value list over its own array. */
package unnamed;

import java.util.AbstractList;

/**
 * A read-only list over an array it does not copy; the mutators inherited from AbstractList throw.
 */
public final class ImmutableValueList extends AbstractList<Object> implements ValueList {
    private final Object[] values;

    ImmutableValueList(Object[] values) {
        this.values = values;
    }

    /**
     * Returns an instance of this class unchanged, and otherwise a snapshot taken through toArray.
     */
    public static ValueList copyOf(ValueList values) {
        return values instanceof ImmutableValueList ? values : new ImmutableValueList(values.toArray());
    }

    @Override
    public Object get(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }
}

/*
 * A mapping picked by kind; kind 29 combines the fixed argument with each value.
 */
package unnamed;

public final class TaggedAction implements ValueMapper {
    public final Object state;
    public final Object arg;
    public final byte kind;
    public final boolean flag;

    public TaggedAction(Object state, Object arg, byte kind, boolean flag) {
        this.state = state;
        this.arg = arg;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public Object apply(Object value) {
        if (kind != 29) {
            throw new IllegalArgumentException("kind " + kind);
        }
        return ((PairMapper) state).combine(arg, value);
    }
}

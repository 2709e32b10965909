/*
 * Wraps a GeneralValue or a NameValue and converts it to a TaggedObject built with 2 for a
 * NameValue and 1 otherwise, all other arguments equal.
 */
package unnamed;

public final class ReferenceWrapper extends EncodableObject implements ChoiceMarker {
    public final EncodableObject value;

    public ReferenceWrapper(GeneralValue value) {
        this.value = value;
    }

    public ReferenceWrapper(NameValue value) {
        this.value = value;
    }

    @Override
    public final PrimitiveObject toPrimitive() {
        if (value instanceof NameValue)
            return new TaggedObject(true, 2, value, (byte) 1);
        return new TaggedObject(true, 1, value, (byte) 1);
    }
}

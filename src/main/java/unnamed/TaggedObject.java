/* A value under a context tag; explicit tagging keeps the inner value's own tag. */
package unnamed;

import java.util.Objects;

public final class TaggedObject extends PrimitiveObject {
    public final boolean explicit;
    public final int tagNo;
    public final EncodableObject obj;
    public final byte kind;

    public TaggedObject(boolean explicit, int tagNo, EncodableObject obj, byte kind) {
        this.explicit = explicit;
        this.tagNo = tagNo;
        this.obj = Objects.requireNonNull(obj, "obj");
        this.kind = kind;
    }
}

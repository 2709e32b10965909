/* A value that can be converted to its primitive encodable form. */
package unnamed;

public abstract class EncodableObject {
    public abstract PrimitiveObject toPrimitive();
}

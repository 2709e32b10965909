/* The primitive form of an encodable value. */
package unnamed;

public abstract class PrimitiveObject {
}

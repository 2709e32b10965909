/* A general value, encoded under tag 1 when wrapped by a ReferenceWrapper. */
package unnamed;

public abstract class GeneralValue extends EncodableObject {
}

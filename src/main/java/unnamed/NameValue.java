/* A name value, encoded under tag 2 when wrapped by a ReferenceWrapper. */
package unnamed;

public abstract class NameValue extends EncodableObject {
}

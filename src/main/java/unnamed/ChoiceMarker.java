/* Marks an encodable value that is one of several alternatives. */
package unnamed;

public interface ChoiceMarker {
}

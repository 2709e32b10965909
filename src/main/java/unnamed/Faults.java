/* Raises unchecked failures. */
package unnamed;

/**
 * Throws a RuntimeException carrying the given message; raise never returns normally.
 */
public final class Faults {
    private Faults() {
    }

    public static void raise(String message) {
        throw new RuntimeException(message);
    }
}

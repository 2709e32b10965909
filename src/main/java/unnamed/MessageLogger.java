/* Failure helpers that always throw. */
package unnamed;

/**
 * fail throws IllegalArgumentException and failState throws IllegalStateException; neither returns
 * normally.
 */
public final class MessageLogger {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }
}

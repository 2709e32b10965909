/*
 * Argument failures.
 */
package unnamed;

public final class Errors {
    private Errors() { }

    /** Always throws IllegalArgumentException(message). */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}

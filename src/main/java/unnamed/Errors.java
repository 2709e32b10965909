/*
 * Argument failures; the same throw as MessageLogger.fail.
 */
package unnamed;

public final class Errors {
    private Errors() { }

    /** Always throws IllegalArgumentException(message). */
    public static void fail(String message) {
        MessageLogger.fail(message);
    }
}

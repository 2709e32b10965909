/*
 * Throws for operations that are not supported.
 */
package unnamed;

public final class Failures {
    public static void unsupported() {
        throw new UnsupportedOperationException();
    }
}

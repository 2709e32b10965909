/*
 * The one value returned by functions that run only for their side effect.
 */
package unnamed;

public final class NoResult {
    public static final NoResult INSTANCE = new NoResult();

    private NoResult() {
    }
}

/*
 * State assertion, the same check as Helpers.checkState.
 */
package unnamed;

public final class Assertions {
    public static void check(boolean expression) {
        Helpers.checkState(expression);
    }
}

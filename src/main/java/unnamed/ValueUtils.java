/*
 * Small numeric helpers.
 */
package unnamed;

public class ValueUtils {
    /**
     * For example, constrain(15, 0, 10) is 10; if min exceeds max, min wins.
     */
    public static long constrain(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}

/* Value checks. */
package unnamed;

import java.util.Objects;

public final class Values {
    private Values() {
    }

    /** Returns the value; null throws NullPointerException. */
    public static Object check(Object value) {
        return Objects.requireNonNull(value);
    }
}

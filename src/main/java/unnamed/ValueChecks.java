/*
 * Checks on selection values.
 */
package unnamed;

public final class ValueChecks {
    private ValueChecks() {
    }

    // A missing or empty value matches.
    public static boolean matches(String value) {
        return value == null || value.isEmpty();
    }
}

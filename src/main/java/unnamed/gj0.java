/* Not-null check. */
package unnamed;

public final class gj0 {
    public static void j(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}

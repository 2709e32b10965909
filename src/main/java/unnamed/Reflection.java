/* Wraps Java classes as class references. */
package unnamed;

public final class Reflection {
    private Reflection() {
    }

    public static ClassReference wrap(Class<?> javaClass) {
        return new ClassReference(javaClass);
    }
}

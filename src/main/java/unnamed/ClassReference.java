/* A Java class as a model key; Kotlin function types map to their arity. */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a Java class as a key and keeps a shared, read-only map from Kotlin's Function0 to
 * Function22 interfaces to their parameter counts.
 */
public final class ClassReference {
    public static final Map<Class<?>, Integer> FUNCTION_ARITIES;

    static {
        Map<Class<?>, Integer> arities = new HashMap<>();
        try {
            // Loads all 23 interfaces. Without the Kotlin runtime, class initialisation fails and
            // every later use of this class throws NoClassDefFoundError.
            for (int arity = 0; arity <= 22; arity++) {
                arities.put(Class.forName("kotlin.jvm.functions.Function" + arity), arity);
            }
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
        FUNCTION_ARITIES = Collections.unmodifiableMap(arities);
    }

    public final Class<?> javaClass;

    public ClassReference(Class<?> javaClass) {
        this.javaClass = javaClass;
    }
}

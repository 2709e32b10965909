/* Kotlin function arity checks. */
package unnamed;

import kotlin.jvm.internal.TypeIntrinsics;

/**
 * Asks the Kotlin runtime whether obj is a function taking arity arguments, passing the arguments
 * to TypeIntrinsics in its own order.
 */
public final class FunctionTypes {
    private FunctionTypes() {
    }

    public static boolean isFunctionOfArity(int arity, Object obj) {
        return TypeIntrinsics.isFunctionOfArity(obj, arity);
    }
}

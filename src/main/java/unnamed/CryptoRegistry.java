/* The default random source and the per-thread constraints. */
package unnamed;

import org.bouncycastle.crypto.CryptoServicesRegistrar;

import java.security.SecureRandom;

/**
 * Supplies the SecureRandom from BouncyCastle's registrar and a per-thread ConstraintSet that
 * starts as the shared DEFAULT.
 */
public final class CryptoRegistry {
    private static final ConstraintSet DEFAULT = new ConstraintSet();
    public static final RandomSource defaultSource = CryptoServicesRegistrar::getSecureRandom;
    public static final ThreadLocal<ConstraintSet> localConstraints = ThreadLocal.withInitial(() -> DEFAULT);

    public static SecureRandom getSecureRandom() {
        return defaultSource.get();
    }

    public static void checkConstraints() {
        // Throws only if this thread stored null, since withInitial supplies DEFAULT on first
        // access and again after remove.
        if (localConstraints.get() == null) {
            throw new IllegalStateException("no constraints set for this thread");
        }
    }
}

/* A k generator under other names; the defaults let it serve as a NonceGenerator. */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Implementations supply the four renamed methods, and the four defaults pass each NonceGenerator
 * call to one of them, so any ScalarGenerator can stand in for a NonceGenerator.
 */
public interface ScalarGenerator extends NonceGenerator {
    boolean isSupported();

    void initialize(BigInteger order, SecureRandom random);

    BigInteger nextRandomScalar();

    void seed(BigInteger order, BigInteger secret, byte[] message);

    default boolean isDeterministic() {
        return isSupported();
    }

    default void initDeterministic(BigInteger n, BigInteger d, byte[] hash) {
        // The arguments keep their order: n becomes the order, d the secret and hash the message.
        seed(n, d, hash);
    }

    default void initRandom(BigInteger n, SecureRandom random) {
        initialize(n, random);
    }

    default BigInteger nextK() {
        return nextRandomScalar();
    }
}

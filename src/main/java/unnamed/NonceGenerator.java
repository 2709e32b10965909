/* Generates the per-signature k for DSA and ECDSA, deterministically (RFC 6979) or at random. */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public interface NonceGenerator {
    boolean isDeterministic();

    void initDeterministic(BigInteger n, BigInteger d, byte[] hash);

    void initRandom(BigInteger n, SecureRandom random);

    BigInteger nextK();
}

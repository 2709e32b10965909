/* BigInteger helpers for the signers and PaddedHashUtil. */
package unnamed;

import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Thin static wrappers over BouncyCastle's BigIntegers: random values below 2 to the power bits, a
 * modular inverse for an odd modulus, and unsigned big-endian byte encoding.
 */
public final class BigIntegerUtil {
    // Uniform in [0, 2^bits).
    public static BigInteger createRandom(SecureRandom random, int bits) {
        return BigIntegers.createRandomBigInteger(bits, random);
    }

    public static BigInteger modOddInverse(BigInteger m, BigInteger x) {
        return BigIntegers.modOddInverse(m, x);
    }

    /**
     * Unlike BigInteger.toByteArray, the result carries no extra leading zero sign byte.
     */
    public static byte[] toUnsignedBytes(BigInteger value) {
        return BigIntegers.asUnsignedByteArray(value);
    }
}

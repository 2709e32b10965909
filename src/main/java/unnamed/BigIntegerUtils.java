/* BigInteger helpers for the k generator. */
package unnamed;

import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;

public final class BigIntegerUtils {
    public static final BigInteger ZERO = BigInteger.ZERO;

    // Big-endian, left-padded to exactly length bytes.
    public static byte[] asUnsignedByteArray(BigInteger value, int length) {
        return BigIntegers.asUnsignedByteArray(length, value);
    }
}

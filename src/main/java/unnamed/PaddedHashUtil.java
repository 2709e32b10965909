/*
 * Hashes two big integers after left-padding each to the byte width of a third, so values of
 * different magnitude reach the digest as fixed-length blocks.
 */
package unnamed;

import java.math.BigInteger;

public abstract class PaddedHashUtil {

    public static final BigInteger ZERO = BigInteger.valueOf(0L);

    /**
     * Hashes {@code first} and {@code second}, each left-padded with zeros to the
     * byte length of {@code padTo}.
     */
    public static BigInteger digestPadded(HashDigest digest, BigInteger padTo,
                                          BigInteger first, BigInteger second) {
        // Bit length rounded up to whole bytes: 2048 bits gives 256 and 1025 bits gives 129.
        int fullSize = ((padTo.bitLength() + 7) / 8);
        byte[] firstBytes = BigIntegerUtil.toUnsignedBytes(first);
        // Shorter encodings are copied to the end of a zeroed array; longer ones are hashed whole,
        // not truncated.
        if (firstBytes.length < fullSize) {
            byte[] tmp = new byte[fullSize];
            System.arraycopy(firstBytes, 0, tmp, fullSize-firstBytes.length, firstBytes.length);
            firstBytes = tmp;
        }

        byte[] secondBytes = BigIntegerUtil.toUnsignedBytes(second);
        if (secondBytes.length < fullSize) {
            byte[] tmp = new byte[fullSize];
            System.arraycopy(secondBytes, 0, tmp, fullSize-secondBytes.length, secondBytes.length);
            secondBytes = tmp;
        }

        digest.update(firstBytes, 0, firstBytes.length);
        digest.update(secondBytes, 0, secondBytes.length);
        byte[] result = new byte[digest.digestSize()];
        digest.finish(result, 0);
        // Signum 1 reads the digest as a non-negative number even when its top bit is set.
        return new BigInteger(1, result);
    }

}

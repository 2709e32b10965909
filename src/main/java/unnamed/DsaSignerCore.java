/* The DSA (kind 7) or ECDSA core of a signer; verification is the caller's. */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class DsaSignerCore {
    public byte kind;
    public DomainKeyParams key;
    public Object kCalculator;
    public SecureRandom random;

    public BigInteger getOrder() {
        return kind == 7 ? ((DsaDomain) key.domain).q : ((EcDomain) key.domain).order;
    }

    public abstract boolean verify(BigInteger r, BigInteger s, byte[] hash);

    // The leftmost min(bits(q), 8 * hash.length) bits of the hash (FIPS 186-4, 4.6).
    public static BigInteger toMessageInteger(BigInteger q, byte[] hash) {
        BigInteger m = new BigInteger(1, hash);
        int extra = hash.length * 8 - q.bitLength();
        return extra > 0 ? m.shiftRight(extra) : m;
    }
}

/* DER encoding of DSA/ECDSA signatures: SEQUENCE { INTEGER r, INTEGER s }, range-checked against n. */
package unnamed;

import org.bouncycastle.crypto.signers.StandardDSAEncoding;

import java.io.IOException;
import java.math.BigInteger;

public final class DsaEncoding {
    public static byte[] encode(BigInteger n, BigInteger r, BigInteger s) throws IOException {
        return StandardDSAEncoding.INSTANCE.encode(n, r, s);
    }

    public static BigInteger[] decode(BigInteger n, byte[] signature) throws IOException {
        return StandardDSAEncoding.INSTANCE.decode(n, signature);
    }
}

/* A message digest under the names PaddedHashUtil calls. */
package unnamed;

public interface HashDigest extends DigestEngine {
    default int digestSize() {
        return getDigestSize();
    }

    default int finish(byte[] out, int off) {
        return doFinal(out, off);
    }
}

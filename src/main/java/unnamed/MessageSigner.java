/* Signs or verifies a message fed in through update. */
package unnamed;

public interface MessageSigner {
    void init(boolean forSigning, CipherParams params);

    void update(byte b);

    void update(byte[] in, int off, int len);

    byte[] generateSignature() throws CryptoException;

    boolean verifySignature(byte[] signature);
}

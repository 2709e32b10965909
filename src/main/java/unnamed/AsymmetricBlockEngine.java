/* A raw asymmetric block engine handed in for the generic signer. */
package unnamed;

public interface AsymmetricBlockEngine {
    void init(boolean forSigning, CipherParams params);

    byte[] processBlock(byte[] in, int len) throws CryptoException;
}

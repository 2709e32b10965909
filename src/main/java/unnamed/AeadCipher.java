/* An AEAD cipher handed in by the caller; CryptoEngine drives it record by record. */
package unnamed;

public interface AeadCipher {
    void init(boolean forEncryption, AeadParams params);

    void processAad(byte[] in, int len);

    int processBytes(int inOff, int len, int outOff, byte[] in, byte[] out);

    int doFinal(byte[] out, int off) throws CryptoException;

    int getOutputSize(int len);
}

/* Key, nonce, tag size in bits and associated text for one AEAD record. */
package unnamed;

public final class AeadParams {
    public KeyBytes key;
    public byte[] nonce;
    public int macSizeBits;
    public byte[] associatedText;
}

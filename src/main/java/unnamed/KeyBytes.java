/* Symmetric key bytes, copied from the given slice. */
package unnamed;

public class KeyBytes extends org.bouncycastle.crypto.params.KeyParameter {
    public KeyBytes(byte[] key, int off, int len) {
        super(key, off, len);
    }
}

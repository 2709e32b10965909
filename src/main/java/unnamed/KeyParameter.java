/* An HMAC key, copied from the given slice. */
package unnamed;

public class KeyParameter extends KeyBytes {
    public KeyParameter(byte[] key, int off, int len) {
        super(key, off, len);
    }
}

/* A key with an IV; a null key keeps the cipher's current key. */
package unnamed;

import java.util.Arrays;

public final class IvParams {
    public final KeyBytes key;
    public final byte[] iv;

    public IvParams(KeyBytes key, byte[] iv, int off, int len) {
        this.key = key;
        this.iv = Arrays.copyOfRange(iv, off, off + len);
    }
}

/* TLS byte helpers. */
package unnamed;

import org.bouncycastle.util.Arrays;

public final class TlsHelpers {
    // Compares a[0..len) with b[bOff..bOff + len) in constant time.
    public static boolean constantTimeEqualAt(int len, int bOff, byte[] a, byte[] b) {
        return Arrays.constantTimeAreEqual(len, a, 0, b, bOff);
    }
}

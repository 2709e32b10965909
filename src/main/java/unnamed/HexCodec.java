/* Hexadecimal decoding. */
package unnamed;

import org.bouncycastle.util.encoders.Hex;

/**
 * Turns a hex string into bytes, two digits per byte, through Bouncy Castle.
 */
public final class HexCodec {
    public static byte[] decode(String hex) {
        return Hex.decode(hex);
    }
}

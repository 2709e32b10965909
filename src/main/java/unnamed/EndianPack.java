/* Little-endian packing. */
package unnamed;

import org.bouncycastle.util.Pack;

/**
 * Little-endian long and int conversions at an offset, delegating to BouncyCastle's Pack.
 */
public final class EndianPack {
    /**
     * The offset comes first here, then the value and the array.
     */
    public static void longToLittleEndian(int off, long v, byte[] out) {
        Pack.longToLittleEndian(v, out, off);
    }

    public static int littleEndianToInt(byte[] in, int off) {
        return Pack.littleEndianToInt(in, off);
    }
}

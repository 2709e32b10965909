/* Big-endian int and long packing. */
package unnamed;

import org.bouncycastle.util.Pack;

/**
 * Static big-endian conversions between ints or longs and byte arrays at an offset, delegating to
 * BouncyCastle's Pack.
 */
public final class Bytes {
    private Bytes() {
    }

    /**
     * The value comes before the offset here, while Pack takes value, array, offset.
     */
    public static void putInt(byte[] dst, int value, int off) {
        Pack.intToBigEndian(value, dst, off);
    }

    public static int getInt(byte[] src, int off) {
        return Pack.bigEndianToInt(src, off);
    }

    public static long getLong(byte[] src, int off) {
        return Pack.bigEndianToLong(src, off);
    }
}

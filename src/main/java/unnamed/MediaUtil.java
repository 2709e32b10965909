/* Clamping and zlib inflation for media parsing. */
package unnamed;

import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class MediaUtil {
    private MediaUtil() {
    }

    public static int constrain(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Inflates the rest of in into out when it starts with a zlib header byte (0x78); out then
     * reads the inflated bytes from position 0. Returns false when nothing was inflated.
     */
    public static boolean inflate(ByteReader in, ByteReader out, Inflater inflater) {
        if (in.bytesLeft() <= 0 || (in.data[in.position] & 0xFF) != 0x78) {
            return false;
        }
        byte[] buffer = out.data.length < in.bytesLeft() ? new byte[2 * in.bytesLeft()] : out.data;
        inflater.setInput(in.data, in.position, in.bytesLeft());
        try {
            int size = 0;
            while (!inflater.finished()) {
                if (size == buffer.length) {
                    buffer = Arrays.copyOf(buffer, 2 * size);
                }
                int count = inflater.inflate(buffer, size, buffer.length - size);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return false;
                }
                size += count;
            }
            out.reset(buffer, size);
            return true;
        } catch (DataFormatException e) {
            return false;
        } finally {
            inflater.reset();
        }
    }
}

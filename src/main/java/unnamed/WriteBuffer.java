/*
 * A growable byte buffer that is written at its end; size counts the bytes it holds.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class WriteBuffer {
    public long size;
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void writeByte(int b) {
        bytes.write(b);
        size++;
    }

    // Big-endian: the high byte first.
    public void writeShort(int s) {
        writeByte(s >> 8);
        writeByte(s);
    }

    // Moves all of src's bytes to the end of this buffer and empties src.
    public long writeAll(WriteBuffer src) {
        byte[] moved = src.bytes.toByteArray();
        bytes.write(moved, 0, moved.length);
        size += moved.length;
        src.bytes.reset();
        src.size = 0;
        return moved.length;
    }
}

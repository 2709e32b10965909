/* Reads big-endian unsigned values from a byte array up to a limit. */
package unnamed;

/**
 * A read cursor over a byte array: reset or resize sets the array and limit and rewinds to 0, then
 * the read methods consume big-endian values and advance position. Only setPosition and skipBytes
 * keep position within 0 to limit, so callers check bytesLeft before reading, because the reads
 * stop only at the end of the array.
 */
public final class ByteReader {
    public byte[] data = new byte[0];
    public int limit;
    public int position;

    public void reset(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    /** Grows the array when it is too short; the contents are not kept. */
    public void resize(int limit) {
        if (data.length < limit) {
            data = new byte[limit];
        }
        this.limit = limit;
        this.position = 0;
    }

    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException();
        }
        this.position = position;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        // The left call runs first in Java, so the first byte becomes the high byte: 0x12 then
        // 0x34 gives 0x1234.
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public int readUnsignedInt24() {
        return (readUnsignedShort() << 8) | readUnsignedByte();
    }

    public void skipBytes(int count) {
        // A negative count moves back, and any result outside 0 to limit throws without moving.
        setPosition(position + count);
    }

    public void readBytes(byte[] dst, int off, int len) {
        System.arraycopy(data, position, dst, off, len);
        position += len;
    }
}

/* A little-endian FlatBuffers table: the emoji metadata list at its root position. */
package unnamed;

import java.nio.ByteBuffer;

public class EmojiMetadataList {
    public final ByteBuffer buffer;
    public final int position;

    public EmojiMetadataList(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /** The field's offset from position, or 0 when the vtable does not hold it. */
    public int fieldOffset(int field) {
        int vtable = position - buffer.getInt(position);
        return field < buffer.getShort(vtable) ? buffer.getShort(vtable + field) : 0;
    }
}

/* The glyph at one index of a handler's emoji metadata list. */
package unnamed;

import java.nio.ByteBuffer;

/**
 * Finds the item table at one index of a FlatBuffers emoji metadata list, reading through the
 * buffer that the handler's delegate holds.
 */
public final class EmojiGlyph {
    private final CompositeHandler handler;
    private final int index;

    public EmojiGlyph(CompositeHandler handler, int index) {
        this.handler = handler;
        this.index = index;
    }

    public EmojiMetadataItem getMetadataItem() {
        EmojiMetadataList list = (EmojiMetadataList) handler.delegate;
        ByteBuffer buffer = list.buffer;
        int field = list.fieldOffset(6) + list.position;
        // Follows the field's relative offset to the vector, skips its 4-byte length, then picks
        // the slot at index. For example, index 2 reads 12 bytes past the length.
        int entry = field + buffer.getInt(field) + 4 + 4 * index;
        // Each slot holds an offset relative to the slot itself, so the item table starts at the
        // slot position plus that value.
        return new EmojiMetadataItem(buffer, entry + buffer.getInt(entry));
    }
}

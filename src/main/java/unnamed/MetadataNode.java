/* A codepoint trie node; the node ending a glyph's codepoint sequence holds that glyph. */
package unnamed;

import java.nio.ByteBuffer;
import java.util.HashMap;

public final class MetadataNode {
    final HashMap<Integer, MetadataNode> children;
    EmojiGlyph glyph;

    public MetadataNode(int initialCapacity) {
        this.children = new HashMap<>(initialCapacity);
    }

    /** Walks codepoints start..end of the glyph's sequence, creating missing nodes. */
    public void put(EmojiGlyph glyph, int start, int end) {
        EmojiMetadataItem item = glyph.getMetadataItem();
        ByteBuffer buffer = item.buffer;
        int field = item.fieldOffset(16) + item.position;
        int vector = field + buffer.getInt(field) + 4;
        MetadataNode node = this;
        for (int i = start; i <= end; i++) {
            int codepoint = buffer.getInt(vector + 4 * i);
            MetadataNode child = node.children.get(codepoint);
            if (child == null) {
                child = new MetadataNode(1);
                node.children.put(codepoint, child);
            }
            node = child;
        }
        node.glyph = glyph;
    }
}

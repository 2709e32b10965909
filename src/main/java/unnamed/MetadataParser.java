/*
 * Finds the emoji metadata in an OpenType font: the 'Emji' entry of the 'meta' table, a
 * little-endian FlatBuffers list.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Walks the font's table records, then the meta table's data maps, and returns the list built at
 * the root the emoji entry points to. Throws IOException when no such entry is found.
 */
public final class MetadataParser {
    private MetadataParser() {
    }

    public static EmojiMetadataList parse(ByteBuffer font) throws IOException {
        // Works on a duplicate, so the caller's position and byte order stay as they were; the
        // OpenType headers are read big-endian.
        ByteBuffer buffer = font.duplicate().order(ByteOrder.BIG_ENDIAN);
        int tables = buffer.getShort(4) & 0xFFFF;
        for (int i = 0; i < tables; i++) {
            // Table records are 16 bytes long and follow a 12-byte header; a table's offset sits 8
            // bytes into its record.
            int record = 12 + 16 * i;
            if (buffer.getInt(record) != 0x6D657461) {
                continue;
            }
            int meta = buffer.getInt(record + 8);
            int maps = buffer.getInt(meta + 12);
            for (int j = 0; j < maps; j++) {
                int map = meta + 16 + 12 * j;
                if (buffer.getInt(map) == 0x456D6A69) {
                    // A data map's offset is relative to the start of the meta table.
                    int start = meta + buffer.getInt(map + 4);
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    // FlatBuffers data is little-endian, and its first int is the offset from
                    // start to the root table.
                    return new EmojiMetadataList(buffer, start + buffer.getInt(start));
                }
            }
        }
        throw new IOException("Cannot read metadata.");
    }
}

/* One emoji item table inside the metadata list. */
package unnamed;

import java.nio.ByteBuffer;

public final class EmojiMetadataItem extends EmojiMetadataList {
    public EmojiMetadataItem(ByteBuffer buffer, int position) {
        super(buffer, position);
    }
}

/*
 * Stand-in for AndroidX Media3's EncoderSelector; its default selection lists the platform's
 * encoders for a mime type.
 */
package androidx.media3.transformer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import unnamed.FrozenList;

public interface EncoderSelector {
    FrozenList selectEncoderInfos(String mimeType);

    static FrozenList supportedEncoders(String mimeType) {
        List<MediaCodecInfo> found = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        found.add(info);
                        break;
                    }
                }
            }
        }
        return new EncoderList(found.toArray());
    }
}

final class EncoderList extends AbstractList implements FrozenList {
    private final Object[] items;

    EncoderList(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}

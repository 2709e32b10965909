/*
 * Finds the platform's decoders for a mime type.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks the platform MediaCodecList for decoders that list the mime type, ignoring case, and
 * returns their names as CodecInfo in an unmodifiable list, in platform order. No match gives an
 * empty list rather than an exception.
 */
public final class CodecLookup {
    private CodecLookup() {
    }

    // Decoders in platform order; secure and tunneling also require the matching feature.
    public static List getDecoderInfos(String mimeType, boolean secure, boolean tunneling) throws DecoderQueryException {
        try {
            List<CodecInfo> found = new ArrayList<>();
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        CodecCapabilities caps = info.getCapabilitiesForType(type);
                        // A flag that is false skips its feature check. A flag that is true keeps
                        // the decoder only if the matching capability reports that feature.
                        if ((!secure || caps.isFeatureSupported(CodecCapabilities.FEATURE_SecurePlayback))
                                && (!tunneling || caps.isFeatureSupported(CodecCapabilities.FEATURE_TunneledPlayback))) {
                            found.add(new CodecInfo(info.getName()));
                        }
                        // Stops at the first matching type, so a codec is added at most once even
                        // when it is rejected.
                        break;
                    }
                }
            }
            return Collections.unmodifiableList(found);
        } catch (RuntimeException e) {
            // Runtime failures from the platform query reach callers as the checked
            // DecoderQueryException, with the original as its cause.
            throw new DecoderQueryException(e);
        }
    }
}

/*
 * Encodings and channel count the audio output supports, read from the HDMI plug intent or from
 * the routed device; plain 16-bit stereo PCM when neither tells.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import java.util.Arrays;
import java.util.List;

/**
 * Equality and hash look at the contents of the encodings array, so two separate readings with the
 * same values are equal.
 */
public final class OutputCapabilities {
    public final int[] encodings;
    public final int maxChannelCount;

    public OutputCapabilities(int[] encodings, int maxChannelCount) {
        this.encodings = encodings;
        this.maxChannelCount = maxChannelCount;
    }

    public static OutputCapabilities from(Context context, Intent hdmiPlug, PlaybackAttributes attributes,
            AudioDeviceInfo routed, List devices) {
        int[] encodings = null;
        int channels = 0;
        // The plug intent is used only when its state extra is 1; otherwise the routed device is
        // asked, and when both are missing the defaults below apply.
        if (hdmiPlug != null && hdmiPlug.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1) {
            encodings = hdmiPlug.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS);
            // When the intent has no max channel count extra, 8 is assumed.
            channels = hdmiPlug.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 8);
        } else if (routed != null) {
            encodings = routed.getEncodings();
            // A device may list several channel counts and the largest is kept, e.g. {2, 6} gives
            // 6; an empty list leaves 0.
            for (int count : routed.getChannelCounts()) {
                channels = Math.max(channels, count);
            }
        }
        // A missing or empty encoding list, or zero channels, discards both readings, so a partial
        // result never mixes with the default.
        if (encodings == null || encodings.length == 0 || channels == 0) {
            return new OutputCapabilities(new int[] {2}, 2);
        }
        return new OutputCapabilities(encodings, channels);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OutputCapabilities && Arrays.equals(encodings, ((OutputCapabilities) o).encodings)
            && maxChannelCount == ((OutputCapabilities) o).maxChannelCount;
    }

    @Override
    public int hashCode() {
        // Built from the same two values equals compares, so equal objects hash alike.
        return Arrays.hashCode(encodings) * 31 + maxChannelCount;
    }
}

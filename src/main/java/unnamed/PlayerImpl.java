/*
 * Player state that playback-info updates are applied to.
 */
package unnamed;

import org.bouncycastle.util.Arrays;

import java.util.List;

public abstract class PlayerImpl extends PlayerCore {
    public int pendingOperationCount;
    public int pendingDiscontinuityReason;
    public int maskingIndex;
    public boolean hasPendingDiscontinuity;
    public PlaybackInfo playbackInfo;
    public long maskingPositionMs;
    public List sourceHolders;
    public TimelinePeriod period;
    public EventCollector eventCollector;
    public AudioEventListener eventForwarder;

    public abstract int getCurrentMediaItemIndex();

    public abstract void updatePlaybackInfo(PlaybackInfo info, int timelineReason, boolean discontinuity,
            int discontinuityReason, long discontinuityPositionUs, int oldIndex, boolean repeat);

    public static byte[] cloneArray(byte[] a) {
        return Arrays.clone(a);
    }

    public static boolean isNullOrEmpty(byte[] a) {
        return Arrays.isNullOrEmpty(a);
    }

    // False when the lengths differ; otherwise the time does not depend on where bytes differ.
    public static boolean constantTimeEquals(byte[] a, byte[] b) {
        return Arrays.constantTimeAreEqual(a, b);
    }
}

/*
 * Playback info update with its operation count and discontinuity.
 */
package unnamed;

public abstract class PlaybackInfoUpdate {
    public int operationCount;
    public boolean hasDiscontinuity;
    public int discontinuityReason;
    public PlaybackInfo playbackInfo;
}

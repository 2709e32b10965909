/*
 * Timeline, period and positions of a playback.
 */
package unnamed;

public abstract class PlaybackInfo {
    public MediaTimeline timeline;
    public PeriodId periodId;
    public long startPositionUs;
    public long positionUs;
}

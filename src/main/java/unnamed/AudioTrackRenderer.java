/*
 * Audio renderer flagged when skipped silence must be reported.
 */
package unnamed;

public abstract class AudioTrackRenderer {
    public boolean hasPendingReportedSkippedSilence;
}

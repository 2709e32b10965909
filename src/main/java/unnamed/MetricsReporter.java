/*
 * Reports playback metrics events to its platform session.
 */
package unnamed;

import android.media.metrics.PlaybackSession;

public abstract class MetricsReporter {
    public PlaybackSession playbackSession;
}

/* The cues of one sample with their start time and duration. */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TimedCues {
    public final long startTimeUs;
    public final long durationUs;
    public final List<Cue> cues;

    public TimedCues(long startTimeUs, long durationUs, List<Cue> cues) {
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        this.cues = Collections.unmodifiableList(new ArrayList<>(cues));
    }
}

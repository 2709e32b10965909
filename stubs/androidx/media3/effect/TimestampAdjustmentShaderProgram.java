/*
 * Stand-in for AndroidX Media3's TimestampAdjustmentShaderProgram; it queues the output times
 * handed to it.
 */
package androidx.media3.effect;

import java.util.ArrayList;
import java.util.List;

public class TimestampAdjustmentShaderProgram {
    public final List<Long> outputTimesUs = new ArrayList<>();

    public void queueOutputTime(long outputTimeUs) {
        outputTimesUs.add(outputTimeUs);
    }
}

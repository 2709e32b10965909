/*
 * Maps input times to output times at a speed factor once the sample rate is known; requests
 * made before that wait in the pending lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TimestampMapper {
    public final Object lock = new Object();
    public State state;
    public final List<Long> pendingTimes = new ArrayList<>();
    public final List<OutputTimeConsumer> pendingConsumers = new ArrayList<>();
    public float factor;

    public static class State {
        // The input sample rate; -1 while it is not known.
        public int index = -1;
    }

    // Rounds the time to whole frames at the sample rate after the speed change.
    public static long computeOutputTimeUs(int index, long inputTimeUs, float factor) {
        if (index <= 0 || factor <= 0) {
            throw new IllegalArgumentException("rate " + index + ", speed " + factor);
        }
        long frames = inputTimeUs * index / 1_000_000L;
        return Math.round(frames / factor) * 1_000_000L / index;
    }
}

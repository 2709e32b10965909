/* Tests ChunkIndexSeekMap's seek positions. */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Checks the byte positions ChunkIndexSeekMap picks for a time, always as a single seek point,
 * over data that runs from byte 100 up to 10_100.
 */
public class ChunkIndexSeekMapTest {
    private static long at(long bytesPerFrame, long timeUs) {
        // The default index maps microseconds to thousandths, so 500_000 becomes 500.
        return at(t -> t / 1000, bytesPerFrame, timeUs);
    }

    private static long at(SeekTimeMapper index, long bytesPerFrame, long timeUs) {
        SeekPoints p = new ChunkIndexSeekMap(index, 1, 1000, 100, 10_100, bytesPerFrame).getSeekPoints(timeUs);
        assertSame(p.first, p.second);
        assertEquals(timeUs, p.first.timeUs);
        return p.first.position;
    }

    @Test
    public void interpolatesAndClamps() {
        assertEquals(4850, at(0, 500_000));
        // With 50-byte frames the same time lands at 4800, 50 bytes before the 4850 given with no
        // frame size.
        assertEquals(4800, at(50, 500_000));
        // Times past the end clamp to 10_099, one byte before the end bound, and negative times
        // clamp to the start at 100.
        assertEquals(10_099, at(0, 2_000_000));
        assertEquals(100, at(0, -100_000));
        assertEquals(100, SeekOperation.nextSearchPosition(5, 0, 1000, 100, 101, 0));
        StreamTiming timing = new StreamTiming();
        timing.sampleRate = 1000;
        timing.sampleCount = 300;
        assertEquals(2941, at(new TaggedDispatcher(timing, (byte) 0), 0, 500_000));
    }
}

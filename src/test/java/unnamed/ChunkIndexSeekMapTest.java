/* Tests ChunkIndexSeekMap's seek positions. */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ChunkIndexSeekMapTest {
    private static long at(long bytesPerFrame, long timeUs) {
        SeekPoints p = new ChunkIndexSeekMap(t -> t / 1000, 1, 1000, 100, 10_100, bytesPerFrame).getSeekPoints(timeUs);
        assertSame(p.first, p.second);
        assertEquals(timeUs, p.first.timeUs);
        return p.first.position;
    }

    @Test
    public void interpolatesAndClamps() {
        assertEquals(4850, at(0, 500_000));
        assertEquals(4800, at(50, 500_000));
        assertEquals(10_099, at(0, 2_000_000));
        assertEquals(100, at(0, -100_000));
        assertEquals(100, SeekOperation.nextSearchPosition(5, 0, 1000, 100, 101, 0));
    }
}

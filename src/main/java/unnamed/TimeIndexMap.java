/*
 * Maps a time in microseconds to a sample index.
 */
package unnamed;

public interface TimeIndexMap {
    long indexForTimeUs(long timeUs);
}

/*
 * Maps a time in microseconds to a sample index; as a SeekTimeMapper, that index is the seek target.
 */
package unnamed;

public interface TimeIndexMap extends SeekTimeMapper {
    long indexForTimeUs(long timeUs);

    @Override
    default long timeUsToTargetTime(long timeUs) {
        return indexForTimeUs(timeUs);
    }
}

/*
 * Provides a seek map over data that is always seekable. Each requested time is mapped through the
 * chunk index and then passed, with the stored size, time and data bounds, to
 * SeekOperation.nextSearchPosition, which gives a byte position.
 */
package unnamed;

public final class ChunkIndexSeekMap implements SeekMapSource {
    public final long dataEnd;
    public final long dataSize;
    public final long dataStart;
    public final long durationUs;
    public final long firstTimeUs;
    public final SeekTimeMapper index;

    @Override // unnamed.SeekMapSource
    public final boolean isSeekable() {
        return true;
    }

    /**
     * The fields take the parameters as stored: firstSegmentOffset goes to dataSize,
     * firstSegmentDurationUs to firstTimeUs and dataDuration to dataEnd.
     */
    public ChunkIndexSeekMap(SeekTimeMapper chunkIndex, long durationUs, long firstSegmentOffset, long firstSegmentDurationUs, long dataOffset, long dataDuration) {
        this.index = chunkIndex;
        this.durationUs = durationUs;
        this.dataSize = firstSegmentOffset;
        this.firstTimeUs = firstSegmentDurationUs;
        this.dataStart = dataOffset;
        this.dataEnd = dataDuration;
    }

    @Override // unnamed.SeekMapSource
    public final SeekPoints getSeekPoints(long timeUs) {
        long position = this.index.timeUsToTargetTime(timeUs);
        long seekPosition = SeekOperation.nextSearchPosition(position, 0L, this.dataSize, this.firstTimeUs, this.dataStart, this.dataEnd);
        SeekPoint seekPoint = new SeekPoint(timeUs, seekPosition);
        // The same point is returned as both neighbours, so callers get an exact position rather
        // than a range to search.
        return new SeekPoints(seekPoint, seekPoint);
    }

    @Override // unnamed.SeekMapSource
    public final long getDurationUs() {
        return this.durationUs;
    }
}

/*
 * Provides a seek map over data that is always seekable. Each requested time is mapped through the
 * chunk index and then passed, with the stored time ceiling, position bounds and bytes per frame,
 * to SeekOperation.nextSearchPosition, which gives a byte position.
 */
package unnamed;

public final class ChunkIndexSeekMap implements SeekMapSource {
    public final long approxBytesPerFrame;
    public final long ceilingTime;
    public final long ceilingPosition;
    public final long durationUs;
    public final long floorPosition;
    public final SeekTimeMapper index;

    @Override // unnamed.SeekMapSource
    public final boolean isSeekable() {
        return true;
    }

    public ChunkIndexSeekMap(SeekTimeMapper chunkIndex, long durationUs, long ceilingTime, long floorPosition, long ceilingPosition, long approxBytesPerFrame) {
        this.index = chunkIndex;
        this.durationUs = durationUs;
        this.ceilingTime = ceilingTime;
        this.floorPosition = floorPosition;
        this.ceilingPosition = ceilingPosition;
        this.approxBytesPerFrame = approxBytesPerFrame;
    }

    @Override // unnamed.SeekMapSource
    public final SeekPoints getSeekPoints(long timeUs) {
        long position = this.index.timeUsToTargetTime(timeUs);
        long seekPosition = SeekOperation.nextSearchPosition(position, 0L, this.ceilingTime, this.floorPosition, this.ceilingPosition, this.approxBytesPerFrame);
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

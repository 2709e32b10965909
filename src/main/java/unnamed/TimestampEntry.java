/* Creation and modification times, in seconds since 1904-01-01. */
package unnamed;

public final class TimestampEntry implements MetadataEntry {
    public final long creationSeconds;
    public final long modificationSeconds;

    /**
     * Both counts are stored as passed, with no range check, so zero or negative values are kept
     * unchanged.
     */
    public TimestampEntry(long creationSeconds, long modificationSeconds) {
        this.creationSeconds = creationSeconds;
        this.modificationSeconds = modificationSeconds;
    }
}

/*
 * Media timeline whose periods are looked up by uid.
 */
package unnamed;

public abstract class MediaTimeline {
    public abstract boolean isEmpty();

    public abstract TimelinePeriod getPeriodByUid(Object uid, TimelinePeriod out);
}

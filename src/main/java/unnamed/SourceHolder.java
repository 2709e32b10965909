/*
 * Playlist item holding its current timeline.
 */
package unnamed;

public abstract class SourceHolder {
    public MediaTimeline timeline;
}

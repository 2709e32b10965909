/*
 * Timeline made of one child timeline per playlist item.
 */
package unnamed;

public abstract class PlaylistTimeline extends MediaTimeline {
    public MediaTimeline[] timelines;
}

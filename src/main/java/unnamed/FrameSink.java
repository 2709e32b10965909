/*
 * Takes frames with their timestamps; false when a frame is not taken.
 */
package unnamed;

public interface FrameSink {
    boolean offer(RendererError renderer, long timeUs);
}

/*
 * Frame processor with the listener told when a frame can be rendered.
 */
package unnamed;

public abstract class FrameProcessor {
    public Listener listener;

    public interface Listener {
        void onFrameAvailableForRendering();
    }
}

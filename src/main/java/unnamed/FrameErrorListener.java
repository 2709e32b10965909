/*
 * Told when frame processing fails.
 */
package unnamed;

public interface FrameErrorListener {
    void onError(FrameProcessingError e);
}

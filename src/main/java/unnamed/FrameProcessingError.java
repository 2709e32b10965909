/*
 * Error raised while a frame is processed.
 */
package unnamed;

public class FrameProcessingError extends Exception {
}

/*
 * Stand-in for AndroidX Media3's FrameWriterToHardwareBufferFrameQueueAdapter: its frame release
 * callback, which has nothing to free as the stand-in frames hold no buffer.
 */
package androidx.media3.transformer;

import unnamed.ReleasableFrame;

public final class FrameWriterToHardwareBufferFrameQueueAdapter {
    public static void releaseFrame(ReleasableFrame frame) {
    }
}

/*
 * Stand-in for AndroidX Media3's HardwareBufferFrame; the stand-in frame holds no hardware buffer,
 * so its default release has nothing to free.
 */
package androidx.media3.effect;

import unnamed.ReleasableFrame;

public class HardwareBufferFrame implements ReleasableFrame {
    public interface ReleaseCallback {
        void release(ReleasableFrame frame);
    }

    public static void defaultRelease(ReleasableFrame frame) {
    }
}

/*
 * Stand-in for AndroidX Media3's GlEncoderFrameWriter: its listener type.
 */
package androidx.media3.transformer;

public class GlEncoderFrameWriter {
    public interface Listener {
        void onEndOfStream();
    }
}

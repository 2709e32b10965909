/*
 * Stand-in for AndroidX Media3's SimpleGlFrameProcessor: its factory's output format.
 */
package androidx.media3.effect;

import unnamed.FormatInfo;

public final class SimpleGlFrameProcessor {
    public static final class Factory {
        // The processor keeps the frame format: output equals input.
        public static Object outputFormat(FormatInfo format) {
            return format;
        }
    }
}

/*
 * Stand-in for AndroidX Media3's EncoderFrameWriter: it takes frames while open, and keeps the
 * encoder it was given and the error that ended it.
 */
package androidx.media3.transformer;

import java.io.IOException;

import unnamed.RendererError;

public class EncoderFrameWriter {
    public interface Listener {
        void onEndOfStream();
    }

    public boolean ended;
    public IOException error;
    public Codec codec;

    public static boolean c(EncoderFrameWriter writer, RendererError frame, long timeUs) {
        return !writer.ended;
    }

    public static void k(EncoderFrameWriter writer, IOException e) {
        writer.error = e;
        writer.ended = true;
    }

    public static void h(EncoderFrameWriter writer, Codec codec) {
        writer.codec = codec;
    }
}

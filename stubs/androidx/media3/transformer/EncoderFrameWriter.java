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

    public boolean queueFrame(RendererError frame, long timeUs) {
        return !ended;
    }

    public void onError(IOException e) {
        error = e;
        ended = true;
    }

    public void setEncoder(Codec codec) {
        this.codec = codec;
    }
}

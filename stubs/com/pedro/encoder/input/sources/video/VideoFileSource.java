/* Stand-in for RootEncoder's VideoFileSource: yields the file in frame-sized chunks, looping. */
package com.pedro.encoder.input.sources.video;

import android.content.Context;
import android.net.Uri;

import com.pedro.encoder.CodecErrorCallback;
import com.pedro.encoder.input.decoder.MediaFile;
import com.pedro.encoder.utils.CodecUtil;

import kotlin.Unit;

public class VideoFileSource extends VideoSource {
    private final MediaFile file;

    public VideoFileSource(Context context, Uri uri) {
        file = new MediaFile(context, uri, CodecUtil.CodecTypeError.VIDEO_CODEC);
    }

    public void setCodecErrorCallback(CodecErrorCallback callback) { file.setCallback(callback); }

    // The default onFinish lambda: does nothing.
    public static Object defaultOnFinish(Boolean isLoop) {
        return Unit.INSTANCE;
    }

    @Override
    public void start() { if (!running) running = file.open(); }

    @Override
    public void stop() { running = false; file.close(); }

    @Override
    public byte[] getFrame(int size) {
        // Returns raw file bytes, not frames decoded onto a surface as in the library.
        byte[] f = file.read(size);
        if (f == null) {
            running = false;
            start();
        }
        return f;
    }
}

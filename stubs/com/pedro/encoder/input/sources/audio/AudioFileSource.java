/* Stand-in for RootEncoder's AudioFileSource: yields the file in frame-sized chunks. */
package com.pedro.encoder.input.sources.audio;

import android.content.Context;
import android.net.Uri;

import com.pedro.encoder.CodecErrorCallback;
import com.pedro.encoder.input.decoder.MediaFile;
import com.pedro.encoder.utils.CodecUtil;

import kotlin.Unit;
import unnamed.AudioSourceBase;

public class AudioFileSource extends AudioSource implements AudioSourceBase {
    private final MediaFile file;
    private final boolean loopMode;

    public AudioFileSource(Context context, Uri uri) {
        this(context, uri, true);
    }

    public AudioFileSource(Context context, Uri uri, boolean loopMode) {
        file = new MediaFile(context, uri, CodecUtil.CodecTypeError.AUDIO_CODEC);
        this.loopMode = loopMode;
    }

    public void setCodecErrorCallback(CodecErrorCallback callback) { file.setCallback(callback); }

    // The default onFinish lambda: does nothing.
    public static Object defaultOnFinish(Boolean isLoop) {
        return Unit.INSTANCE;
    }

    // Decoder finished: starts over when looping, else the source is finished.
    public static void onDecoderFinished(AudioSourceBase src) {
        AudioFileSource s = (AudioFileSource) src;
        s.running = false;
        if (s.loopMode) s.start();
    }

    @Override
    public void start() { if (!running) running = file.open(); }

    @Override
    public void stop() { running = false; file.close(); }

    @Override
    public byte[] getFrame(int size) {
        // Returns raw file bytes, not PCM decoded from the file as the library's source yields.
        byte[] f = file.read(size);
        if (f == null) onDecoderFinished(this);
        return f;
    }
}

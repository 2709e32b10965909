/*
 * Runs a MediaCodec in asynchronous mode: callbacks arrive on their own thread and are queued here.
 * release undoes only the steps initialize got through, then always releases the codec.
 */
package unnamed;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.util.ArrayDeque;

/**
 * Codec callbacks arrive on callbackThread and fill the queues while holding the adapter's lock,
 * so any reader of the queues, outputFormat or error must synchronize on the adapter too.
 */
public final class AsyncCodecAdapter {
    public final MediaCodec codec;
    public final HandlerThread callbackThread;
    public final BufferEnqueuer enqueuer;
    public final LoudnessCodecController loudness;
    public final ArrayDeque<Integer> inputIndices = new ArrayDeque<>();
    public final ArrayDeque<Integer> outputIndices = new ArrayDeque<>();
    public final ArrayDeque<MediaCodec.BufferInfo> outputInfos = new ArrayDeque<>();
    public MediaFormat outputFormat;
    public MediaCodec.CodecException error;
    // 1 thread started, 2 enqueuer started, 3 codec added to the loudness controller
    private int step;

    public AsyncCodecAdapter(MediaCodec codec, HandlerThread callbackThread, BufferEnqueuer enqueuer,
                             LoudnessCodecController loudness) {
        this.codec = codec;
        this.callbackThread = callbackThread;
        this.enqueuer = enqueuer;
        this.loudness = loudness;
    }

    /**
     * MediaCodec requires setCallback before configure for asynchronous mode. step records
     * progress, so if configure throws, step is 1 and release only quits the callback thread
     * before releasing the codec.
     */
    public void initialize(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        callbackThread.start();
        step = 1;
        codec.setCallback(new Callback(), new Handler(callbackThread.getLooper()));
        codec.configure(format, surface, crypto, flags);
        enqueuer.start();
        step = 2;
        codec.start();
        // The codec joins the loudness controller only on SDK 35 and later with a controller
        // present; otherwise step stays 2.
        if (Build.VERSION.SDK_INT >= 35 && loudness != null) {
            loudness.addMediaCodec(codec);
            step = 3;
        }
    }

    public void release() {
        try {
            // Steps are undone in the reverse order of initialize.
            if (step == 3) {
                loudness.removeMediaCodec(codec);
            }
            if (step >= 2) {
                enqueuer.shutdown();
            }
            if (step >= 1) {
                callbackThread.quit();
            }
        } finally {
            // In finally, so the codec is released and step reset even when an undo step throws; a
            // second release then skips every undo step.
            step = 0;
            codec.release();
        }
    }

    private final class Callback extends MediaCodec.Callback {
        @Override
        public void onInputBufferAvailable(MediaCodec c, int index) {
            synchronized (AsyncCodecAdapter.this) {
                inputIndices.add(index);
            }
        }

        @Override
        public void onOutputBufferAvailable(MediaCodec c, int index, MediaCodec.BufferInfo info) {
            synchronized (AsyncCodecAdapter.this) {
                // Indices and infos are added together under one lock, so they stay paired by
                // position.
                outputIndices.add(index);
                outputInfos.add(info);
            }
        }

        @Override
        public void onError(MediaCodec c, MediaCodec.CodecException e) {
            synchronized (AsyncCodecAdapter.this) {
                // Only the first error is kept; later ones are dropped.
                if (error == null) {
                    error = e;
                }
            }
        }

        @Override
        public void onOutputFormatChanged(MediaCodec c, MediaFormat format) {
            synchronized (AsyncCodecAdapter.this) {
                // Each format change replaces the previous one.
                outputFormat = format;
            }
        }
    }
}

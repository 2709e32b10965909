/* Stand-in for RootEncoder's StreamBase, no encoder: a worker hands the sources' frames to the *Imp hooks. */
package com.pedro.library.base;

import android.content.Context;
import android.media.MediaCodec;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceView;

import com.pedro.common.*;
import com.pedro.encoder.input.sources.audio.AudioSource;
import com.pedro.encoder.input.sources.video.VideoSource;
import com.pedro.library.base.recording.RecordController;
import com.pedro.library.util.streamclient.StreamBaseClient;
import com.pedro.library.view.GlStreamInterface;

import java.io.*;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class StreamBase {
    private final VideoSource videoSource;
    private final AudioSource audioSource;
    private final GlStreamInterface glInterface = new GlStreamInterface();
    private final AtomicBoolean keyframe = new AtomicBoolean();
    private final Object recordLock = new Object();
    private volatile int width, height, videoBitrate, fps, sampleRate, audioBitrate, keyframeRequests;
    private volatile boolean stereo, streaming, recording, onPreview;
    private volatile Thread worker;
    private OutputStream record;
    private RecordController.Listener recordListener;

    public StreamBase(Context context, VideoSource videoSource, AudioSource audioSource) {
        this.videoSource = videoSource;
        this.audioSource = audioSource;
    }

    public abstract StreamBaseClient getStreamClient();
    protected abstract void getVideoDataImp(ByteBuffer buffer, MediaCodec.BufferInfo info);
    protected abstract void getAudioDataImp(ByteBuffer buffer, MediaCodec.BufferInfo info);
    protected abstract void onVideoInfoImp(ByteBuffer sps, ByteBuffer pps, ByteBuffer vps);
    protected abstract void onAudioInfoImp(int sampleRate, boolean isStereo);
    protected abstract void setVideoCodecImp(VideoCodec codec);
    protected abstract void setAudioCodecImp(AudioCodec codec);
    protected abstract void startStreamImp(String endpoint);
    protected abstract void stopStreamImp();

    public boolean prepareVideo(int width, int height, int bitrate, int fps) {
        this.width = width; this.height = height; videoBitrate = bitrate; this.fps = fps;
        // Only checks that the values are positive; no encoder is configured, unlike the library,
        // where preparing sets up a MediaCodec encoder.
        return width > 0 && height > 0 && bitrate > 0 && fps > 0;
    }

    public boolean prepareAudio(int sampleRate, boolean isStereo, int bitrate) {
        this.sampleRate = sampleRate; stereo = isStereo; audioBitrate = bitrate;
        onAudioInfoImp(sampleRate, isStereo);
        return sampleRate > 0 && bitrate > 0;
    }

    public Size getVideoResolution() { return new Size(width, height); }
    public int getVideoFps() { return fps; }
    public VideoSource getVideoSource() { return videoSource; }
    public AudioSource getAudioSource() { return audioSource; }
    public GlStreamInterface getGlInterface() { return glInterface; }
    public boolean isStreaming() { return streaming; }
    public boolean isRecording() { return recording; }
    public boolean isOnPreview() { return onPreview; }
    public int getKeyframeRequests() { return keyframeRequests; }

    public void startStream(String endpoint) {
        if (streaming) throw new IllegalStateException("Stream already started");
        streaming = true;
        startStreamImp(endpoint);
        update();
    }

    public void stopStream() {
        streaming = false;
        stopStreamImp();
        update();
    }

    public void requestKeyframe() {
        // Only marks the next video frame as a keyframe; no encoder is asked, as it is in the
        // library.
        keyframeRequests++;
        keyframe.set(true);
    }

    public void startPreview(SurfaceView view) {
        if (onPreview) throw new IllegalStateException("Preview already started");
        onPreview = true;
        glInterface.setPreviewResolution(view.getWidth(), view.getHeight());
        update();
    }

    public void stopPreview() {
        onPreview = false;
        update();
    }

    public void startRecord(String path, RecordController.Listener listener) throws IOException {
        if (recording) throw new IllegalStateException("Recording already started");
        // Recording writes raw frame bytes straight to the file, not the MP4 output of the
        // library's muxer-based record controller.
        synchronized (recordLock) { record = new FileOutputStream(path); recordListener = listener; }
        recording = true;
        listener.onStatusChange(RecordController.Status.STARTED);
        update();
    }

    public void stopRecord() {
        if (!recording) return;
        recording = false;
        update();
        synchronized (recordLock) {
            try { record.close(); } catch (IOException e) { recordListener.onError(e); }
            record = null;
        }
        recordListener.onStatusChange(RecordController.Status.STOPPED);
    }

    public void release() {
        if (streaming) stopStream();
        stopRecord();
        stopPreview();
    }

    // Worker while streaming or recording; sources while anything uses them.
    private synchronized void update() {
        boolean on = streaming || recording;
        Thread w = worker;
        if (on && w == null) {
            keyframe.set(true);
            worker = w = new Thread(this::work, "StreamBase");
            w.setDaemon(true);
            w.start();
        } else if (!on && w != null) {
            worker = null;
            w.interrupt();
            try { if (w != Thread.currentThread()) w.join(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        if (videoSource != null) {
            if (on || onPreview) videoSource.start(); else videoSource.stop();
        }
        if (audioSource != null) {
            if (on) audioSource.start(); else audioSource.stop();
        }
    }

    private void work() {
        if (sampleRate > 0) onAudioInfoImp(sampleRate, stereo);
        // Sends made-up parameter sets packing width, height, fps and bitrate, unlike the library,
        // which passes the encoder's own SPS and PPS.
        ByteBuffer sps = ByteBuffer.allocate(6).put((byte) 0x67).putShort((short) width).putShort((short) height);
        onVideoInfoImp(sps.put((byte) fps).flip(), ByteBuffer.allocate(5).put((byte) 0x68).putInt(videoBitrate).flip(), null);
        int rate = Math.max(fps, 1);
        try {
            for (long n = 0; worker == Thread.currentThread(); n++) {
                long pts = n * 1_000_000L / rate;
                VideoSource v = videoSource;
                // Frames are raw source bytes sized from bitrate and fps, not encoded video as in
                // the library.
                byte[] f = v != null && v.isRunning() ? write(v.getFrame(Math.max(1, videoBitrate / 8 / rate))) : null;
                if (f != null) getVideoDataImp(ByteBuffer.wrap(f), info(f, pts, keyframe.getAndSet(false)));
                AudioSource a = audioSource;
                f = a != null && a.isRunning() && audioBitrate > 0 ? write(a.getFrame(audioBitrate / 8 / rate)) : null;
                if (f != null) getAudioDataImp(ByteBuffer.wrap(f), info(f, pts, false));
                Thread.sleep(1000 / rate);
            }
        } catch (InterruptedException ignored) {
        } catch (RuntimeException e) {
            Log.e("StreamBase", "frame worker stopped", e);
        }
    }

    private static MediaCodec.BufferInfo info(byte[] f, long pts, boolean key) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, f.length, pts, key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        return info;
    }

    private byte[] write(byte[] f) {
        synchronized (recordLock) {
            if (f != null && record != null) {
                try { record.write(f); } catch (IOException e) { recordListener.onError(e); }
            }
        }
        return f;
    }
}

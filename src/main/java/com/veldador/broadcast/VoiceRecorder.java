/*
 * Records mono AAC from the microphone into a timestamped .m4a in the editor directory, one take
 * at a time. start opens a MediaRecorder and keeps it with the output file and start time. stop
 * returns that file with the elapsed time and clears the state. A non-null recorder is the only
 * marker of a take in progress.
 */
package com.veldador.broadcast;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;

import java.io.File;
import java.io.IOException;

import unnamed.Pair;
import unnamed.RecorderFactory;

/**
 * Microphone-only recorder for the video editor's voice-over feature. Records AAC audio
 * into an .m4a file in the editor directory.
 */
public final class VoiceRecorder {
    private final Context context;
    private MediaRecorder recorder;
    private File file;
    private long startedAt;

    public VoiceRecorder(Context context) {
        this.context = context;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void start() throws IOException {
        // Starting during a take ends it first, and that take's result is discarded.
        if (recorder != null) stop();
        File dir = VideoEditorEngine.Companion.editorDir(context);
        File out = new File(dir, "voice-" + System.currentTimeMillis() + ".m4a");

        MediaRecorder r;
        // From API 31 the recorder comes from RecorderFactory with the context; older versions use
        // the no-argument constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            r = RecorderFactory.create(context);
        } else {
            @SuppressWarnings("deprecation")
            MediaRecorder legacy = new MediaRecorder();
            r = legacy;
        }
        // If setup fails, release the recorder and discard the partial file before rethrowing.
        try {
            // MediaRecorder requires this order: source, format, encoder settings, output file,
            // then prepare and start. Settings are 44.1 kHz, one channel, 128 kbps.
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setAudioSamplingRate(44100);
            r.setAudioChannels(1);
            r.setAudioEncodingBitRate(128_000);
            r.setOutputFile(out.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (Exception e) {
            try { r.release(); } catch (Exception ignored) { }
            out.delete();
            throw e;
        }
        // Fields are set only after start succeeds, so a failed start leaves isRecording false.
        recorder = r;
        file = out;
        startedAt = System.currentTimeMillis();
    }

    /**
     * Returns the recorded file + take duration in milliseconds, or null if nothing was
     * being recorded or the recording failed or is empty.
     */
    public Pair<File, Long> stop() {
        MediaRecorder r = recorder;
        if (r == null) return null;
        File f = file;
        // State is cleared before r.stop, so the recorder counts as idle even if stopping throws.
        // Duration is wall-clock time since start returned.
        recorder = null;
        file = null;
        long duration = System.currentTimeMillis() - startedAt;
        try {
            r.stop();
            // An empty file yields null; on a stop failure the file is deleted instead.
            return f != null && f.length() > 0 ? new Pair<>(f, duration) : null;
        } catch (Exception e) {
            if (f != null) f.delete();
            return null;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) { } // a failed release is not actionable
        }
    }
}

/*
 * The device's microphone, for tests and the example host: Robolectric's MediaRecorder writes nothing,
 * so stop() leaves in the output file the sound recorded since start(): the encoding bit rate's bytes
 * for the time that passed on the system clock.
 */
package com.veldador.broadcast;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class SystemMicrophone extends ShadowMediaRecorder {
    private long startedAt;

    @Implementation
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void stop() {
        super.stop();
        long bytes = getAudioEncodingBitRate() / 8 * (SystemClock.uptimeMillis() - startedAt) / 1000;
        try {
            Files.write(Path.of(getOutputPath()), new byte[(int) bytes]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

/* Stand-in for RootEncoder's MicrophoneManager (reads silence): a is its read loop. */
package com.pedro.encoder.input.audio;

import com.pedro.encoder.Frame;

public class MicrophoneManager {
    private final GetMicrophoneData callback;
    private final int frameSize;
    public volatile boolean running;

    public MicrophoneManager(GetMicrophoneData callback, int frameSize) {
        this.callback = callback;
        this.frameSize = frameSize;
    }

    public static void a(MicrophoneManager m) {
        while (m.running) m.callback.inputPCMData(new Frame(new byte[m.frameSize]));
    }
}

/* Stand-in for RootEncoder's MicrophoneManager (reads silence). */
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

    public void readLoop() {
        while (running) callback.inputPCMData(new Frame(new byte[frameSize]));
    }
}

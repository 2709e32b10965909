/* Stand-in for RootEncoder's MicrophoneSource: synthetic frames, muted = silence. */
package com.pedro.encoder.input.sources.audio;

public class MicrophoneSource extends AudioSource {
    private volatile boolean muted;

    public void mute() { muted = true; }
    public void unMute() { muted = false; }
    public boolean isMuted() { return muted; }

    @Override
    public byte[] getFrame(int size) {
        return muted ? new byte[size] : super.getFrame(size);
    }
}

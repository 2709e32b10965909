/* Stand-in for RootEncoder's MixAudioSource: synthetic audio with a mic volume. */
package com.pedro.encoder.input.sources.audio;

import android.media.projection.MediaProjection;

public class MixAudioSource extends AudioSource {
    private volatile float microphoneVolume = 1f;

    public MixAudioSource(MediaProjection projection) { }

    public void setMicrophoneVolume(float volume) { microphoneVolume = volume; }
    public float getMicrophoneVolume() { return microphoneVolume; }

    // The device's audio plus the microphone at its volume, each at half scale.
    @Override
    public byte[] getFrame(int size) {
        byte[] mix = super.getFrame(size), mic = super.getFrame(size);
        for (int i = 0; i < size; i++) mix[i] = (byte) (mix[i] / 2 + mic[i] * microphoneVolume / 2);
        return mix;
    }
}

/* Stand-in for RootEncoder's MixAudioSource: synthetic audio with a mic volume. */
package com.pedro.encoder.input.sources.audio;

import android.media.projection.MediaProjection;

public class MixAudioSource extends AudioSource {
    private volatile float microphoneVolume = 1f;

    public MixAudioSource(MediaProjection projection) { }

    public void setMicrophoneVolume(float volume) { microphoneVolume = volume; }
    public float getMicrophoneVolume() { return microphoneVolume; }
}

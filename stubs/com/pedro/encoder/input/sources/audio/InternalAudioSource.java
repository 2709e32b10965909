/* Stand-in for RootEncoder's InternalAudioSource (synthetic frames). */
package com.pedro.encoder.input.sources.audio;

import android.media.projection.MediaProjection;

public class InternalAudioSource extends AudioSource {
    public InternalAudioSource(MediaProjection projection) { }
}

/* Stand-in for RootEncoder's AudioDecoderInterface. */
package com.pedro.encoder.input.decoder;

public interface AudioDecoderInterface {
    void onAudioDecoderFinished();
}

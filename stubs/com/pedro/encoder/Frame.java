/* Stand-in for RootEncoder's Frame: a PCM buffer. */
package com.pedro.encoder;

public class Frame {
    public final byte[] buffer;

    public Frame(byte[] buffer) {
        this.buffer = buffer;
    }
}

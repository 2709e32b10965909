/* Stand-in for RootEncoder's BaseDecoder and its decode loop. */
package com.pedro.encoder.input.decoder;

import android.media.MediaCodec;

import com.pedro.encoder.CodecErrorCallback;
import com.pedro.encoder.utils.CodecUtil;

public abstract class BaseDecoder {
    protected volatile boolean running;
    protected CodecUtil.CodecTypeError typeError;
    protected CodecErrorCallback codecErrorCallback;

    protected abstract void decode();

    public void decodeLoop() {
        while (running) {
            try { decode(); } catch (MediaCodec.CodecException e) {
                running = false;
                if (codecErrorCallback != null) codecErrorCallback.onCodecError(typeError, e);
            }
        }
    }
}

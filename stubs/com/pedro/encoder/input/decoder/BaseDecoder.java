/* Stand-in for RootEncoder's BaseDecoder: a is its decode-loop lambda. */
package com.pedro.encoder.input.decoder;

import android.media.MediaCodec;

import com.pedro.encoder.CodecErrorCallback;
import com.pedro.encoder.utils.CodecUtil;

public abstract class BaseDecoder {
    protected volatile boolean running;
    protected CodecUtil.CodecTypeError typeError;
    protected CodecErrorCallback codecErrorCallback;

    protected abstract void decode();

    public static void a(BaseDecoder d) {
        while (d.running) {
            try { d.decode(); } catch (MediaCodec.CodecException e) {
                d.running = false;
                if (d.codecErrorCallback != null) d.codecErrorCallback.onCodecError(d.typeError, e);
            }
        }
    }
}

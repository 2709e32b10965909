/* Stand-in for RootEncoder's CodecErrorCallback. */
package com.pedro.encoder;

import android.media.MediaCodec;

import com.pedro.encoder.utils.CodecUtil;

public interface CodecErrorCallback {
    void onCodecError(CodecUtil.CodecTypeError type, MediaCodec.CodecException e);

    default boolean onEncodeError(CodecUtil.CodecTypeError type, IllegalStateException e) {
        return true;
    }
}

/* Stand-in for RootEncoder's CodecUtil (its error type enum). */
package com.pedro.encoder.utils;

public final class CodecUtil {
    public enum CodecTypeError { VIDEO_CODEC, AUDIO_CODEC }
}

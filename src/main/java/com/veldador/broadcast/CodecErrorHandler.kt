/*
 * Turns a decode failure on a local video into the plugin's source-ended path. The error is logged
 * on the calling thread, and the teardown runs later, posted to the main handler.
 */
package com.veldador.broadcast

import android.media.MediaCodec
import android.util.Log
import com.pedro.encoder.CodecErrorCallback
import com.pedro.encoder.utils.CodecUtil

// A local video that fails to decode is reported as a clean "source ended"
// instead of leaving the stream connected.
class CodecErrorHandler(private val plugin: VeldaDorBroadcastPlugin)
    : CodecErrorCallback {
  override fun onCodecError(
    codecTypeError: CodecUtil.CodecTypeError,
    e: MediaCodec.CodecException
  ) {
    Log.e("VeldaDorBroadcast", "video file decode error", e)
    // Posting defers the stream check and release to the main looper instead of running them in
    // the codec callback.
    plugin.main.post { handleCodecError(plugin) }
  }

  companion object {
    // Runs on the main looper; does nothing once the stream is gone.
    fun handleCodecError(plugin: VeldaDorBroadcastPlugin) {
      if (plugin.stream == null) return
      // The reason is reported before capture is released.
      plugin.emitSourceEnded("file_error")
      plugin.releaseCapture()
    }
  }
}

/*
 * Reacts to the system ending a screen projection by clearing the plugin's projection and tearing
 * down capture on the main handler.
 */
package com.veldador.broadcast

import android.media.projection.MediaProjection

// The screen capture stopped: tear down on the main handler and report the source
// as ended so the state doesn't stay stuck reporting capturing.
class ProjectionStopCallback(private val plugin: VeldaDorBroadcastPlugin)
    : MediaProjection.Callback() {
  override fun onStop() {
    plugin.main.post { handleProjectionStop(plugin) }
  }

  companion object {
    fun handleProjectionStop(plugin: VeldaDorBroadcastPlugin) {
      // Returns early once the projection is cleared, so a second stop reports nothing.
      if (plugin.projection == null) return
      plugin.projection = null
      plugin.emitSourceEnded(reason = "screen_stopped")
      plugin.releaseCapture()
    }
  }
}

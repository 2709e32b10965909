/*
 * Receives recording status changes and ignores them, leaving errors to the interface's default
 * handling.
 */
package com.veldador.broadcast

import com.pedro.library.base.recording.RecordController

class RecordingListener : RecordController.Listener {
  override fun onStatusChange(status: RecordController.Status) = Unit
}

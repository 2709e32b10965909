/*
 * Ties the stream's preview to the SurfaceView's surface: preview starts when the surface is
 * created and stops when it is destroyed.
 */
package com.veldador.broadcast

import android.view.SurfaceHolder
import android.view.SurfaceView

class PreviewSurfaceCallback(
  private val stream: FanOutStream,
  private val view: SurfaceView
) : SurfaceHolder.Callback {
  override fun surfaceCreated(holder: SurfaceHolder) {
    // The isOnPreview check keeps a recreated surface from starting a second preview.
    if (!stream.isOnPreview) stream.startPreview(view)
  }

  override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    stream.glInterface.setPreviewResolution(width, height)
  }

  override fun surfaceDestroyed(holder: SurfaceHolder) {
    if (stream.isOnPreview) stream.stopPreview()
  }

}

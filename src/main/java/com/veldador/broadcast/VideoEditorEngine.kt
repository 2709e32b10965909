/*
 * The video editor's working files: recordings and voice-over takes live in the editor directory.
 */
package com.veldador.broadcast

import android.content.Context
import java.io.File

class VideoEditorEngine {
  companion object {
    // <cache>/editor, created when missing.
    fun editorDir(context: Context): File = File(context.cacheDir, "editor").apply { mkdirs() }
  }
}

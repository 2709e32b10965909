/*
 * Publishes a finished video to shared storage along one of two paths. On Android 10 and later, a
 * MediaStore row is inserted and written through the content resolver. Older versions copy the
 * file into the public Movies directory and ask the media scanner to index it. Either way the
 * source file stays in place.
 */
package com.veldador.broadcast

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.IOException
import unnamed.Errors
import unnamed.FileCopyException
import unnamed.StreamUtils
import unnamed.TargetDirectoryException

object MediaStoreSaver {
  /**
   * Copies [source] into the shared Movies/VeldaDor folder. Returns the media content URI
   * on Android 10+, otherwise the file URI of the copy.
   */
  @Throws(IOException::class)
  fun saveVideo(
    context: Context,
    source: File,
    mimeType: String = "video/mp4"
  ): String? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, source.name)
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/VeldaDor")
        // IS_PENDING 1 keeps the row hidden from other apps until the bytes are written and the
        // flag is cleared.
        put(MediaStore.MediaColumns.IS_PENDING, 1)
      }
      val resolver = context.contentResolver
      val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
        ?: run {
          Errors.fail("MediaStore insert failed")
          return null
        }
      // A failed copy deletes the inserted row, so no hidden partial entry is left behind.
      try {
        resolver.openOutputStream(uri)!!.use { output ->
          source.inputStream().use { input -> StreamUtils.copy(input, output) }
        }
      } catch (e: Exception) {
        resolver.delete(uri, null, null)
        throw e
      }
      // values is cleared so that the update changes only IS_PENDING and does not rewrite the
      // name, type or path.
      values.clear()
      values.put(MediaStore.MediaColumns.IS_PENDING, 0)
      resolver.update(uri, values, null, null)
      uri.toString()
    } else {
      val moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
      val targetDir = File(moviesDir, "VeldaDor").apply { mkdirs() }
      val target = File(targetDir, source.name)
      if (!source.exists()) throw FileCopyException(source, null, "The source file doesn't exist.")
      // An existing file with the same name is deleted first; if the delete fails, the copy is
      // refused with an exception.
      if (target.exists() && !target.delete()) {
        throw FileCopyException(source, target, "Tried to overwrite the destination, but failed to delete it.")
      }
      if (source.isDirectory) {
        if (!target.mkdirs()) {
          throw TargetDirectoryException(source, target, "Failed to create target directory.")
        }
      } else {
        target.parentFile?.mkdirs()
        source.inputStream().use { input ->
          target.outputStream().use { output -> StreamUtils.copy(input, output) }
        }
      }
      // scanFile works asynchronously and has no callback here, so the URI can be returned before
      // the gallery lists the file.
      MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), arrayOf(mimeType), null)
      target.toURI().toString()
    }
  }
}

/*
 * The broadcast plugin: one capture source (camera, screen or local video) encoded once and fanned out to
 * any number of RTMP destinations, plus recording, voice-over and gallery helpers. Stream changes and
 * client callbacks run on the main handler; file and network work on the io executor.
 */
package com.veldador.broadcast

import android.app.Activity
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import android.view.ViewGroup
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.ActivityCallback
import com.getcapacitor.annotation.CapacitorPlugin
import com.pedro.encoder.input.sources.audio.AudioFileSource
import com.pedro.encoder.input.sources.audio.InternalAudioSource
import com.pedro.encoder.input.sources.audio.MixAudioSource
import com.pedro.encoder.input.sources.video.ScreenSource
import com.pedro.encoder.input.sources.video.VideoFileSource
import com.pedro.rtmp.rtmp.RtmpClient
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import org.json.JSONObject
import unnamed.ActivityOutcome
import unnamed.DeferredTask
import unnamed.PluginCallTask
import unnamed.TaskRunnable

/**
 * Holds at most one capture stream: each start method rejects with BUSY while stream is non-null.
 * The destination map is concurrent because plugin methods read and change it while tasks posted
 * to main change it too.
 */
@CapacitorPlugin(name = "VeldaDorBroadcast")
class VeldaDorBroadcastPlugin : Plugin() {
  /**
   * Stream changes, the projection stop callback and several resolutions run on this handler.
   */
  val main = Handler(Looper.getMainLooper())
  /**
   * Set only by consentScreenCapture after the encoders are prepared; releaseCapture clears it.
   */
  var projection: MediaProjection? = null
  /**
   * Non-null means a source is running; addDestination, setMuted, startRecording and
   * removeAllDestinations reject with NO_SOURCE without it.
   */
  var stream: FanOutStream? = null
  private val destinations = ConcurrentHashMap<String, Destination>()
  /**
   * Built on first use, by a voice-over call or by the cache check in clearEditorCacheNow.
   */
  private val voiceRecorder by lazy { VoiceRecorder(context) }
  /**
   * Set by startRecording; stopRecording clears it before finishing, and releaseCapture drops it.
   */
  private var recordingFile: File? = null
  private var previewView: SurfaceView? = null
  /**
   * A single thread, so file and network tasks run one at a time in the order they were queued.
   */
  private val io = Executors.newSingleThreadExecutor()
  private val svc: ScreenCaptureService.Companion = ScreenCaptureService.Companion

  class Destination(val id: String) {
    var status = "connecting"
    var lastError: String? = null
    var reconnectAttempts = 0
    var bitrateKbps = 0L
    var client: RtmpClient? = null
    /**
     * Set on a destination before it is removed, by removeDestination, removeAllDestinations and
     * releaseCapture alike.
     */
    var manualStop = false
  }

  /**
   * lastError is put as JSON null when absent, so the payload always carries the key.
   */
  fun emit(d: Destination) = notifyListeners("destinationStatus", JSObject().put("id", d.id)
    .put("status", d.status).put("reconnectAttempts", d.reconnectAttempts).put("bitrateKbps", d.bitrateKbps)
    .apply { put("lastError", d.lastError ?: JSONObject.NULL) })

  fun emitSourceEnded(reason: String) = notifyListeners("sourceEnded", JSObject().put("reason", reason))

  /**
   * Checks run in order and the first match wins: "java.net.ConnectException: Connection refused"
   * gives the refused message, and unmatched text x becomes "Connection failed: x".
   */
  fun friendlyError(reason: String): String = when {
    "Endpoint malformed" in reason -> "The stream URL is not valid."
    "ConnectException" in reason || "refused" in reason -> "The server refused the connection."
    "SocketTimeoutException" in reason || "timed out" in reason -> "The server did not answer in time."
    "UnknownHostException" in reason -> "The server address could not be found."
    else -> "Connection failed: $reason"
  }

  // Main thread; safe to repeat. Stopping the projection here finds it already cleared, so no event follows.
  fun releaseCapture() {
    // Each field is copied to a local and cleared before its teardown begins, so a second call
    // finds nothing left to release.
    val p = projection
    projection = null
    val s = stream
    stream = null
    destinations.values.forEach { it.manualStop = true }
    destinations.clear()
    s?.removeAllDestinations()
    s?.release()
    recordingFile = null
    p?.stop()
    // The service is told to stop even when no projection was held.
    svc.stop(context)
    // The preview view is detached from whatever parent holds it.
    previewView?.let { (it.parent as? ViewGroup)?.removeView(it) }
    previewView = null
  }

  // UI thread: a full-size SurfaceView behind the web content drives the stream's preview.
  fun showPreview(s: FanOutStream) {
    // Without an activity, no preview is added and the method returns quietly.
    val a = activity ?: return
    val view = SurfaceView(a)
    view.holder.addCallback(PreviewSurfaceCallback(s, view))
    // Index 0 adds the view as the first child of the content view, behind children added later,
    // such as the web content; -1 for both sizes is MATCH_PARENT.
    a.findViewById<ViewGroup>(android.R.id.content)?.addView(view, 0, ViewGroup.LayoutParams(-1, -1))
    previewView = view
  }

  @PluginMethod
  fun startCamera(call: PluginCall) {
    if (stream != null) return call.reject(BUSY)
    val s = FanOutStream(context, null, null, 6, null)
    if (call.getString("facing") == "front") s.camera?.switchCamera()
    // On failure stream stays null, so another start can be tried.
    if (!prepare(s)) return call.reject(UNPREPARED)
    stream = s
    // stream is set before the task is posted, so a start that arrives meanwhile gets BUSY; the
    // call is resolved by the posted task.
    main.post(TaskRunnable(DeferredTask(this, s, 4), call, 17))
  }

  @PluginMethod
  fun startScreen(call: PluginCall) {
    if (stream != null) return call.reject(BUSY)
    val manager = context.getSystemService(MediaProjectionManager::class.java)!!
    // The screen stream is not created here; the result arrives in onScreenConsent, named by this
    // string.
    startActivityForResult(call, manager.createScreenCaptureIntent(), "onScreenConsent")
  }

  @ActivityCallback
  private fun onScreenConsent(call: PluginCall, outcome: ActivityOutcome) {
    val data = outcome.data
    // A cancelled result or one without data rejects with DENIED before the service is started.
    if (outcome.resultCode != Activity.RESULT_OK || data == null) return call.reject(DENIED)
    // The stop-request handler is installed before the service starts.
    svc.onStopRequested = DeferredTask(this, null, 1)
    // The remaining setup goes to the service start as a task wrapped with the main handler;
    // withMic defaults to false.
    svc.start(context, call.getBoolean("withMic", false),
      DeferredTask(main, PluginCallTask(this, outcome, data, call, 2), 0))
  }

  @PluginMethod
  fun startFile(call: PluginCall) {
    if (stream != null) return call.reject(BUSY)
    val path = call.getString("path").orEmpty()
    val uri = Uri.parse(path).let { if (it.scheme == null) Uri.fromFile(File(path)) else it }
    // Both decoders report codec errors to one shared handler.
    val onError = CodecErrorHandler(this)
    val video = VideoFileSource(context, uri).apply { setCodecErrorCallback(onError) }
    val audio = AudioFileSource(context, uri).apply { setCodecErrorCallback(onError) }
    val s = FanOutStream(context, video, audio)
    if (!prepare(s)) return call.reject(UNPREPARED)
    stream = s
    // A file source resolves at once, unlike the camera, which resolves from a task posted to
    // main.
    call.resolve()
  }

  @PluginMethod
  fun stopSource(call: PluginCall) {
    // Releases on main, where stream changes run, and resolves even when nothing was running.
    main.post { releaseCapture(); call.resolve() }
  }

  @PluginMethod
  fun addDestination(call: PluginCall) {
    val s = stream ?: return call.reject(NO_SOURCE)
    // A missing id becomes the empty string, so a second add without an id is rejected as a
    // duplicate.
    val d = Destination(call.getString("id").orEmpty())
    // putIfAbsent reserves the id atomically before any connection starts; a duplicate is rejected
    // and leaves the first entry untouched.
    if (destinations.putIfAbsent(d.id, d) != null) return call.reject("Destination ${d.id} already exists")
    main.post {
      // maxRetries defaults to 3. The client is kept on the destination so removeDestination can
      // detach it, and the resolved status is whatever d.status holds when this task runs.
      d.client = s.addDestination(DestinationConnectChecker(d, this), call.getString("url"), call.getInt("maxRetries", 3))
      call.resolve(JSObject().put("id", d.id).put("status", d.status).put("destinations", s.destinationCount()))
    }
  }

  @PluginMethod
  fun removeDestination(call: PluginCall) {
    // The entry leaves the map at once; an unknown id rejects.
    val d = destinations.remove(call.getString("id").orEmpty()) ?: return call.reject("Unknown destination")
    d.manualStop = true
    main.post {
      // The client is removed from whichever stream is current, and the count is 0 when no stream
      // exists.
      d.client?.let { stream?.removeDestination(it) }
      call.resolve(JSObject().put("destinations", stream?.destinationCount() ?: 0))
    }
  }

  @PluginMethod
  fun removeAllDestinations(call: PluginCall) {
    val s = stream ?: return call.reject(NO_SOURCE)
    // The map is flagged and cleared at once; the stream work is posted to main.
    destinations.values.forEach { it.manualStop = true }
    destinations.clear()
    main.post(TaskRunnable(s, call, 21))
  }

  @PluginMethod
  fun setMuted(call: PluginCall) {
    val s = stream ?: return call.reject(NO_SOURCE)
    s.setMicMuted(call.getBoolean("muted", false))
    call.resolve()
  }

  @PluginMethod
  fun startRecording(call: PluginCall) {
    val s = stream ?: return call.reject(NO_SOURCE)
    // Only one recording at a time.
    if (s.isRecording) return call.reject("Already recording")
    // Named by the current time in milliseconds, as rec-<millis>.mp4, inside the editor directory.
    val f = File(VideoEditorEngine.editorDir(context), "rec-${System.currentTimeMillis()}.mp4")
    s.startRecord(f.absolutePath, RecordingListener())
    recordingFile = f
    call.resolve(JSObject().put("path", f.absolutePath))
  }

  @PluginMethod
  fun stopRecording(call: PluginCall) {
    val f = recordingFile ?: return call.reject("Not recording")
    // Cleared before the io work starts, so a second stopRecording rejects with "Not recording".
    recordingFile = null
    io.execute(PluginCallTask(stream, this, f, call, 1))
  }

  @PluginMethod
  fun startVoiceOver(call: PluginCall) {
    try {
      voiceRecorder.start()
      call.resolve()
    } catch (e: IOException) {
      call.reject(e.message)
    }
  }

  @PluginMethod
  fun stopVoiceOver(call: PluginCall) {
    // stop() returns null when there is no take; otherwise the pair holds the file and its
    // duration in milliseconds.
    val take = voiceRecorder.stop() ?: return call.reject("No voice-over was recorded")
    call.resolve(JSObject().put("path", take.first.absolutePath).put("durationMs", take.second))
  }

  /**
   * The connection attempt runs on io, off the calling thread.
   */
  @PluginMethod
  fun probeEndpoint(call: PluginCall) = io.execute(TaskRunnable(call.getString("url"), call, 18))

  // A path or file: URI; gallery content URIs are not deleted here.
  @PluginMethod
  fun deleteFromGallery(call: PluginCall) {
    val path = call.getString("path").orEmpty()
    val uri = Uri.parse(path)
    if (uri.scheme != null && uri.scheme != "file") return call.reject("Only file paths can be deleted")
    io.execute(TaskRunnable(File(if (uri.scheme == null) path else uri.path!!), call, 19))
  }

  @PluginMethod
  fun clearEditorCache(call: PluginCall) = io.execute(TaskRunnable(this, call, 20))

  companion object {
    private const val BUSY = "A source is already running"
    private const val NO_SOURCE = "Start a source first"
    private const val DENIED = "Screen capture was not allowed"
    private const val UNPREPARED = "Could not prepare the encoders"
    // Default port for each scheme, used when the URL gives none; a scheme missing here is
    // rejected as malformed.
    private val PORTS = mapOf("rtmp" to 1935, "rtmps" to 443, "rtmpt" to 80, "rtmpts" to 443)

    // && short-circuits, so audio is not prepared when video preparation fails.
    private fun prepare(s: FanOutStream) =
      s.prepareVideo(1280, 720, 2_500_000, 30) && s.prepareAudio(44100, true, 128_000)

    // io: stops the recording if still running and publishes the file.
    @JvmStatic
    fun saveRecording(s: FanOutStream, p: VeldaDorBroadcastPlugin, f: File, c: PluginCall) {
      try {
        if (s.isRecording) s.stopRecord()
        // Any exception from stopping or saving becomes a rejection carrying its message.
        val uri = MediaStoreSaver.saveVideo(p.context, f)
        c.resolve(JSObject().put("path", f.absolutePath).put("uri", uri))
      } catch (e: Exception) {
        c.reject(e.message)
      }
    }

    // main: the service has tried to enter the foreground; where it failed, the system refuses the projection.
    @JvmStatic
    fun consentScreenCapture(p: VeldaDorBroadcastPlugin, o: ActivityOutcome, data: Intent, c: PluginCall) {
      val ctx = p.context
      val proj = try {
        // A SecurityException is treated like a null projection.
        ctx.getSystemService(MediaProjectionManager::class.java)!!.getMediaProjection(o.resultCode, data)
      } catch (e: SecurityException) {
        null
      }
      if (proj == null) {
        // The service is stopped on this failure path as well.
        p.svc.stop(ctx)
        return c.reject(DENIED)
      }
      // The stop callback runs on the main handler, in order with the other stream changes.
      proj.registerCallback(ProjectionStopCallback(p), p.main)
      // withMic picks MixAudioSource over InternalAudioSource, both built on the projection.
      val audio = if (c.getBoolean("withMic", false)) MixAudioSource(proj) else InternalAudioSource(proj)
      val s = FanOutStream(ctx, ScreenSource(ctx, proj), audio)
      // If the encoders fail, the projection and the service are stopped and the plugin's fields
      // stay unset.
      if (!prepare(s)) {
        proj.stop()
        p.svc.stop(ctx)
        return c.reject(UNPREPARED)
      }
      // The fields are set only after every step has succeeded.
      p.projection = proj
      p.stream = s
      c.resolve()
    }

    @JvmStatic
    fun mapBooleanResult(value: Boolean): JSObject = JSObject().put("value", value)

    @JvmStatic
    fun invokeUiTask(task: DeferredTask, c: PluginCall) {
      try {
        // An exception from the task becomes a rejection with its message instead of a resolve.
        task.invoke()
        c.resolve()
      } catch (e: Exception) {
        c.reject(e.message)
      }
    }

    // io: reachable when a TCP connection to the ingest opens within 5 s.
    @JvmStatic
    fun probeIngestEndpoint(c: PluginCall, endpoint: String?) {
      val u = runCatching { URI(endpoint) }.getOrNull()
      val port = PORTS[u?.scheme]
      if (u?.host == null || port == null) {
        return c.reject("Endpoint malformed, should be: rtmp://ip:port/appname/streamname")
      }
      val reachable = try {
        // An explicit port in the URL wins over the scheme default; use closes the socket once it
        // connects.
        Socket().use { it.connect(InetSocketAddress(u.host, if (u.port > 0) u.port else port), 5000) }
        true
      } catch (e: IOException) {
        // A refused, timed-out or unresolved connection resolves as false rather than rejecting.
        false
      }
      c.resolve(mapBooleanResult(reachable))
    }

    // Resolves value true only when the delete succeeded; a missing file gives false.
    @JvmStatic
    fun deleteGalleryFile(f: File, c: PluginCall) = c.resolve(mapBooleanResult(f.delete()))

    @JvmStatic
    fun clearEditorCacheNow(p: VeldaDorBroadcastPlugin, c: PluginCall) {
      // Refuses while either recorder runs, since both write into the editor directory.
      if (p.voiceRecorder.isRecording || p.stream?.isRecording == true) return c.reject("A recording is in progress")
      // listFiles returns null when the directory cannot be listed, and then nothing is deleted;
      // only the children go, and the directory stays.
      VideoEditorEngine.editorDir(p.context).listFiles()?.forEach { it.deleteRecursively() }
      c.resolve()
    }

    @JvmStatic
    fun removeAllDestinationsNow(s: FanOutStream, c: PluginCall) {
      s.removeAllDestinations()
      c.resolve()
    }
  }
}

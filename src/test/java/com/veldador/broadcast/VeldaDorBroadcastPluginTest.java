/* The plugin's jobs through its calls, against a loopback ingest answering PUBLISH with OK (AUTH for key "bad"). */
package com.veldador.broadcast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.media.*;
import android.net.Uri;
import android.view.*;

import com.getcapacitor.*;
import com.pedro.common.StreamingStatsReport;
import com.pedro.encoder.input.sources.audio.*;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import unnamed.ActivityOutcome;

@RunWith(RobolectricTestRunner.class)
public class VeldaDorBroadcastPluginTest {
    /**
     * Every destinationStatus event, grouped by its id in arrival order; last reads the newest
     * one.
     */
    private final Map<String, List<JSObject>> status = new HashMap<>();
    private final List<JSObject> ended = new ArrayList<>();
    /**
     * Request lines that the ingest saw followed by at least one more byte; synchronized because
     * reader threads add to it while the test thread reads it.
     */
    private final Set<String> streamed = Collections.synchronizedSet(new HashSet<>());
    private Activity activity;
    private PluginHandle handle;
    private VeldaDorBroadcastPlugin plugin;
    private ServerSocket ingest;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        handle = new Bridge(activity).registerPlugin(VeldaDorBroadcastPlugin.class);
        plugin = (VeldaDorBroadcastPlugin) handle.getInstance();
        plugin.addListener("destinationStatus", e -> status.computeIfAbsent(e.optString("id"), k -> new ArrayList<>()).add(e));
        plugin.addListener("sourceEnded", ended::add);
        // Port 0 takes any free port on the loopback address, with a backlog of 50 pending
        // connections.
        ingest = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Accept loop: for each connection it reads the first line, answers AUTH when that line
        // ends in /bad and OK otherwise, then hands the socket to a reader thread of its own.
        new Thread(() -> {
            while (true) try {
                Socket c = ingest.accept();
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                String line = in.readLine();
                c.getOutputStream().write((line.endsWith("/bad") ? "AUTH\n" : "OK\n").getBytes());
                new Thread(() -> {
                    try {
                        // One byte after the request line counts as streamed; the rest is drained
                        // in skips of up to 65536 bytes until the client closes.
                        if (in.read() >= 0) streamed.add(line);
                        while (in.skip(1 << 16) > 0) { }
                    } catch (IOException e) { }
                }).start();
            } catch (Exception e) {
                // After tearDown closes the socket, accept fails and the thread ends; any other
                // failure, such as a null first line from a client that closed at once, is
                // swallowed and the loop accepts again.
                if (ingest.isClosed()) return;
            }
        }).start();
    }

    @After
    public void tearDown() throws IOException {
        // Closing the server socket is what stops the accept thread.
        ingest.close();
    }

    /**
     * The arguments for addDestination as a JS object literal: the id equals the key, and the RTMP
     * URL's path is /app/ followed by the key.
     */
    private String url(String key) {
        return "{id:'" + key + "',url:'rtmp://127.0.0.1:" + ingest.getLocalPort() + "/app/" + key + "'}";
    }

    /**
     * Invokes the plugin method and waits until the call is done, so its result or error can be
     * read right away.
     */
    private PluginCall call(String method, String args) throws Exception {
        PluginCall c = new PluginCall(method, new JSObject(args));
        handle.invoke(method, c);
        await(c::isDone);
        return c;
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // At most 2000 rounds, each running the main looper's queued tasks and sleeping 5 ms so
        // posted main-thread callbacks can fire; the final assertion fails the test on timeout.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private String last(String id, String key) {
        // With no events for the id, an empty JSObject is read, so the waits keep polling instead
        // of throwing.
        List<JSObject> e = status.getOrDefault(id, List.of(new JSObject()));
        return e.get(e.size() - 1).optString(key);
    }

    private static String closedUrl() throws IOException {
        // Binds a free port and closes it on return, so the URL names a port with no listener.
        try (ServerSocket s = new ServerSocket(0)) {
            return "rtmp://127.0.0.1:" + s.getLocalPort() + "/app/k";
        }
    }

    /**
     * The result handleActivityResult receives for the pending consent request.
     */
    private static ActivityOutcome outcome(int code, Intent data) {
        return new ActivityOutcome() {
            public int getResultCode() { return code; }
            public Intent getData() { return data; }
        };
    }

    @Test
    public void cameraWithPreviewUntilStopSource() throws Exception {
        call("startCamera", "{facing:'front'}");
        FanOutStream s = plugin.getStream();
        assertTrue(s.getCamera().isFrontCamera());
        // A second startCamera while one runs must be rejected with this message.
        assertEquals("A source is already running", call("startCamera", "{}").getError());
        ViewGroup content = activity.findViewById(android.R.id.content);
        SurfaceView view = (SurfaceView) content.getChildAt(0);
        // The view's surface callbacks are called by hand with a 640x360 size, which starts the
        // preview at height 360.
        for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(view.getHolder());
            cb.surfaceChanged(view.getHolder(), 0, 640, 360);
        }
        assertTrue(s.isOnPreview());
        assertEquals(360, s.getGlInterface().previewHeight);
        // stopSource must clear the stream and take the preview view out of the content view.
        call("stopSource", "{}");
        assertNull(plugin.getStream());
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void screenAfterConsentEndsOnSystemStopOrStopLive() throws Exception {
        // A cancelled consent result must reject the pending call with this message.
        PluginCall denied = new PluginCall("startScreen", new JSObject());
        handle.invoke("startScreen", denied);
        plugin.handleActivityResult(outcome(Activity.RESULT_CANCELED, null));
        assertEquals("Screen capture was not allowed", denied.getError());
        // The two rounds end the capture in two ways: round 1 through the projection's stop, round
        // 2 through the notification's stop action.
        for (int round = 1; round <= 2; round++) {
            PluginCall c = new PluginCall("startScreen", new JSObject("{withMic:true}"));
            handle.invoke("startScreen", c);
            plugin.handleActivityResult(outcome(Activity.RESULT_OK, SystemProjection.consentData()));
            // Accepted consent starts the capture service; its intent is used here to build the
            // service and send it start commands.
            Intent service = shadowOf(activity).getNextStartedService();
            ScreenCaptureService live = Robolectric.buildService(ScreenCaptureService.class, service).create().get();
            live.onStartCommand(service, 0, 1);
            // A restart command with a null intent is delivered as well and must not break the
            // running capture.
            live.onStartCommand(null, 0, 2);
            await(c::isDone);
            // The one-shot ready hook must be null once the call has completed.
            assertNull(ScreenCaptureService.Companion.getOnReady());
            Notification n = shadowOf(live).getLastForegroundNotification();
            assertEquals("Stop live", n.actions[0].title);
            assertEquals(7301, shadowOf(live).getLastForegroundNotificationId());
            call("setMuted", "{muted:true}");
            // With withMic the audio source is a MixAudioSource, and muting sets its microphone
            // volume to 0.
            assertEquals(0f, ((MixAudioSource) plugin.getStream().getAudioSource()).getMicrophoneVolume(), 0);
            if (round == 1) {
                // Stopping twice checks that repeated system stops still yield exactly one
                // sourceEnded event, as counted below.
                plugin.getProjection().getProjection().stop();
                plugin.getProjection().getProjection().stop();
            } else {
                service.setAction(ScreenCaptureService.ACTION_STOP);
                live.onStartCommand(service, 0, 3);
                assertTrue(shadowOf(live).isStoppedBySelf());
            }
            shadowOf(getMainLooper()).idle();
            // One sourceEnded per round, so an extra event from either path fails the count.
            assertEquals(round, ended.size());
            assertEquals("screen_stopped", ended.get(round - 1).getString("reason"));
            assertNull(plugin.getStream());
        }
    }

    @Test
    public void localFileStreamsAndUndecodableFileEnds() throws Exception {
        File clip = new File(activity.getCacheDir(), "clip.mp4");
        // 1 MiB of zeros with the box type ftyp at offset 4, where an MP4 file's first box type
        // sits after its 4-byte size.
        byte[] mp4 = new byte[1 << 20];
        System.arraycopy("ftyp".getBytes(), 0, mp4, 4, 4);
        Files.write(clip.toPath(), mp4);
        call("startFile", "{path:'" + clip + "'}");
        call("addDestination", url("file"));
        // Streaming has begun once the ingest has received data after the PUBLISH line for this
        // key.
        await(() -> streamed.contains("PUBLISH /app/file"));
        call("stopSource", "{}");
        Files.write(clip.toPath(), new byte[64]);
        call("startFile", "{path:'file://" + clip + "'}");
        call("addDestination", url("file"));
        await(() -> !ended.isEmpty());
        assertEquals("file_error", ended.get(0).getString("reason"));
        assertNull(plugin.getStream());
    }

    @Test
    public void destinationsFanOutMuteAndRemove() throws Exception {
        // Adding a destination before any source is running is rejected.
        assertEquals("Start a source first", call("addDestination", url("a")).getError());
        call("startCamera", "{}");
        FanOutStream s = plugin.getStream();
        // A missing URL, an empty URL and a URL without a host must each end as failed with the
        // same invalid-URL error.
        for (String bad : new String[] {"{id:'x'}", "{id:'y',url:''}", "{id:'z',url:'rtmp:///app/z'}"}) {
            call("addDestination", bad);
            String id = new JSObject(bad).getString("id");
            await(() -> last(id, "status").equals("failed"));
            assertEquals("The stream URL is not valid.", last(id, "lastError"));
        }
        // The first add reports connecting at once, the second reports two destinations, and a
        // repeated id is rejected.
        assertEquals("connecting", call("addDestination", url("a")).getResult().getString("status"));
        assertEquals(2, call("addDestination", url("b")).getResult().getInt("destinations"));
        assertNotNull(call("addDestination", url("a")).getError());
        await(() -> streamed.contains("PUBLISH /app/a") && streamed.contains("PUBLISH /app/b"));
        await(() -> last("a", "status").equals("connected") && last("b", "status").equals("connected"));
        ByteBuffer frame = ByteBuffer.allocate(100);
        // Fanning out a 100-byte frame must leave the caller's buffer unread.
        s.getVideoDataImp(frame, new MediaCodec.BufferInfo());
        assertEquals(100, frame.remaining());
        call("setMuted", "{muted:true}");
        assertTrue(((MicrophoneSource) s.getAudioSource()).isMuted());
        call("setMuted", "{muted:false}");
        assertFalse(((MicrophoneSource) s.getAudioSource()).isMuted());
        // Removing returns the count left; removing the same id again is an unknown destination,
        // and streaming continues while b remains.
        assertEquals(1, call("removeDestination", "{id:'a'}").getResult().getInt("destinations"));
        assertEquals("Unknown destination", call("removeDestination", "{id:'a'}").getError());
        await(() -> last("a", "status").equals("disconnected"));
        assertTrue(s.isStreaming());
        // Removing all disconnects b and stops streaming.
        call("removeAllDestinations", "{}");
        await(() -> last("b", "status").equals("disconnected"));
        assertFalse(s.isStreaming());
    }

    @Test
    public void unreachableRetriesThenFailsAndRefusedKeyFails() throws Exception {
        call("startCamera", "{}");
        FanOutStream s = plugin.getStream();
        // The ingest answers AUTH for key bad, which must end as failed with the rejected-key
        // error.
        call("addDestination", url("bad"));
        await(() -> last("bad", "status").equals("failed"));
        assertEquals("The platform rejected this stream key.", last("bad", "lastError"));
        // Two retries are allowed against a port with no listener.
        call("addDestination", "{id:'a',maxRetries:2,url:'" + closedUrl() + "'}");
        await(() -> {
            // Each poll moves the main looper clock 5 seconds so retry delays elapse.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
            return last("a", "status").equals("failed");
        });
        assertEquals("The server refused the connection.", last("a", "lastError"));
        // The attempts field reads as the string 2, and the third event for a was a reconnecting
        // status.
        assertEquals("2", last("a", "reconnectAttempts"));
        assertEquals("reconnecting", status.get("a").get(2).getString("status"));
        // Running the remaining tasks must not schedule another attempt: the status stays failed
        // and nothing streams.
        shadowOf(getMainLooper()).idle();
        assertEquals("failed", last("a", "status"));
        assertFalse(s.isStreaming());
    }

    /**
     * Media provider registered under authority media: insert returns the URI with row appended,
     * or null while row is null, and update reports one row changed.
     */
    public static class Media extends ContentProvider {
        /**
         * Static, so the value the test sets is seen by the registered instance.
         */
        static String row;

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return row == null ? null : Uri.withAppendedPath(u, row); }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 1; }
    }

    @Test
    public void recordAndSaveToGallery() throws Exception {
        ShadowContentResolver.registerProviderInternal("media", new Media());
        // Stopping without a recording is rejected.
        assertEquals("Not recording", call("stopRecording", "{}").getError());
        call("startCamera", "{}");
        call("startRecording", "{}");
        // With row null the insert returns null, so this stop fails with the insert error.
        assertEquals("MediaStore insert failed", call("stopRecording", "{}").getError());
        Media.row = "1";
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Bytes written to this URI land in gallery for the size check below.
        resolver.registerOutputStream(Uri.parse("content://media/external/video/media/1"), gallery);
        String path = call("startRecording", "{}").getResult().getString("path");
        assertEquals("Already recording", call("startRecording", "{}").getError());
        // Waits until the recording file on disk has data.
        await(() -> new File(path).length() > 0);
        JSObject saved = call("stopRecording", "{}").getResult();
        assertEquals("content://media/external/video/media/1", saved.getString("uri"));
        // The gallery copy must be exactly the recorded file's length.
        assertEquals(new File(path).length(), gallery.size());
        // Insert statement 1 is the second insert, made after the failed one, and it must set the
        // relative path; the first update must clear is_pending.
        assertEquals("Movies/VeldaDor", resolver.getInsertStatements().get(1).getContentValues().get("relative_path"));
        assertEquals("is_pending=0", resolver.getUpdateStatements().get(0).getContentValues().toString());
    }

    @Test
    @Config(shadows = SystemMicrophone.class)
    public void voiceOverAndEditorCache() throws Exception {
        File dir = new File(activity.getCacheDir(), "editor");
        // SystemMicrophone writes bit rate / 8 × elapsed milliseconds / 1000 bytes at stop, so the
        // take's size follows from the time that passes.
        call("startVoiceOver", "{}");
        assertEquals("A recording is in progress", call("clearEditorCache", "{}").getError());
        assertEquals("No voice-over was recorded", call("stopVoiceOver", "{}").getError());
        // A leftover directory in the editor cache must be removed by clearEditorCache.
        assertTrue(new File(dir, "old").mkdir());
        call("clearEditorCache", "{}");
        assertEquals(0, dir.list().length);
        call("startVoiceOver", "{}");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        JSObject take = call("stopVoiceOver", "{}").getResult();
        // 16000 bytes matches one second at 128000 bit/s: 128000 / 8 × 1000 ms / 1000 = 16000.
        assertEquals(16_000, new File(take.getString("path")).length());
        assertTrue(take.getLong("durationMs") >= 0);
    }

    @Test
    public void probeAndDeleteFromGallery() throws Exception {
        // Probing the live ingest gives true, a port with no listener gives false, and an http URL
        // is rejected as malformed.
        assertTrue(call("probeEndpoint", url("k")).getResult().getBoolean("value"));
        assertFalse(call("probeEndpoint", "{url:'" + closedUrl() + "'}").getResult().getBoolean("value"));
        assertTrue(call("probeEndpoint", "{url:'http://h/app'}").getError().startsWith("Endpoint malformed"));
        File f = File.createTempFile("clip", ".mp4");
        assertTrue(call("deleteFromGallery", "{path:'file://" + f + "'}").getResult().getBoolean("value"));
        assertNotNull(call("deleteFromGallery", "{path:'content://media/1'}").getError());
    }

    @Test
    public void bitrateInKbps() {
        VeldaDorBroadcastPlugin.Destination d = new VeldaDorBroadcastPlugin.Destination("d");
        DestinationConnectChecker checker = new DestinationConnectChecker(d, plugin);
        // Bits per second are divided by 1000 and truncated: 2500999 gives 2500, and a stats
        // report of 1999 gives 1.
        checker.onNewBitrate(2_500_999);
        assertEquals(2500, d.getBitrateKbps());
        checker.onStreamingStats(new StreamingStatsReport(1_999));
        assertEquals(1, d.getBitrateKbps());
    }
}

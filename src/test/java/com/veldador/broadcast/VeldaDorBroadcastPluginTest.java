/* The plugin's jobs through its calls, against a loopback ingest that answers PUBLISH with OK, or AUTH for key "bad". */
package com.veldador.broadcast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.*;

import com.getcapacitor.*;
import com.pedro.common.StreamingStatsReport;
import com.pedro.encoder.input.sources.audio.*;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.file.*;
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
    private final Map<String, List<JSObject>> status = new HashMap<>();
    private final List<JSObject> ended = new ArrayList<>();
    private final Map<String, Long> received = new HashMap<>();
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
        ingest = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                for (;;) serve(ingest.accept());
            } catch (IOException e) { }
        }).start();
    }

    @After
    public void tearDown() throws IOException {
        ingest.close();
    }

    private void serve(Socket s) {
        new Thread(() -> {
            try (Socket c = s) {
                Reader in = new InputStreamReader(c.getInputStream());
                String line = "";
                for (int ch; (ch = in.read()) > '\n'; ) line += (char) ch;
                c.getOutputStream().write((line.endsWith("/bad") ? "AUTH\n" : "OK\n").getBytes());
                char[] b = new char[8192];
                for (int n; (n = in.read(b)) > 0; ) synchronized (received) { received.merge(line, (long) n, Long::sum); }
            } catch (IOException e) { }
        }).start();
    }

    private String url(String key) {
        return "rtmp://127.0.0.1:" + ingest.getLocalPort() + "/app/" + key;
    }

    private boolean streamed(String key) {
        synchronized (received) { return received.containsKey("PUBLISH /app/" + key); }
    }

    private PluginCall call(String method, String args) throws Exception {
        PluginCall c = new PluginCall(method, new JSObject(args));
        handle.invoke(method, c);
        await(c::isDone);
        return c;
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private String last(String id, String key) {
        List<JSObject> e = status.getOrDefault(id, List.of(new JSObject()));
        return e.get(e.size() - 1).optString(key);
    }

    private static int closedPort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static ActivityOutcome outcome(int code, Intent data) {
        return new ActivityOutcome() {
            public int getResultCode() { return code; }
            public Intent getData() { return data; }
        };
    }

    @Test
    public void cameraWithPreviewUntilStopSource() throws Exception {
        assertNull(call("startCamera", "{facing:'front'}").getError());
        FanOutStream s = plugin.getStream();
        assertTrue(s.getCamera().isFrontCamera());
        assertEquals("A source is already running", call("startCamera", "{}").getError());
        ViewGroup content = activity.findViewById(android.R.id.content);
        SurfaceView view = (SurfaceView) content.getChildAt(0);
        for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(view.getHolder());
            cb.surfaceChanged(view.getHolder(), 0, 640, 360);
        }
        assertTrue(s.isOnPreview());
        assertEquals(360, s.getGlInterface().previewHeight);
        call("stopSource", "{}");
        assertNull(plugin.getStream());
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void screenAfterConsentEndsOnSystemStopOrStopLive() throws Exception {
        PluginCall denied = new PluginCall("startScreen", new JSObject());
        handle.invoke("startScreen", denied);
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        plugin.handleActivityResult(outcome(Activity.RESULT_CANCELED, null));
        assertEquals("Screen capture was not allowed", denied.getError());
        for (int round = 1; round <= 2; round++) {
            PluginCall c = new PluginCall("startScreen", new JSObject("{withMic:true}"));
            handle.invoke("startScreen", c);
            plugin.handleActivityResult(outcome(Activity.RESULT_OK, SystemProjection.consentData()));
            Intent service = shadowOf(activity).getNextStartedService();
            Robolectric.buildService(ScreenCaptureService.class, service).create().startCommand(0, 1);
            await(c::isDone);
            assertTrue(plugin.getStream().getAudioSource() instanceof MixAudioSource);
            if (round == 1) {
                plugin.getProjection().getProjection().stop();
                plugin.getProjection().getProjection().stop();
            } else {
                service.setAction(ScreenCaptureService.ACTION_STOP);
                Robolectric.buildService(ScreenCaptureService.class, service).create().startCommand(0, 2);
            }
            shadowOf(getMainLooper()).idle();
            assertEquals(round, ended.size());
            assertEquals("screen_stopped", ended.get(round - 1).getString("reason"));
            assertNull(plugin.getStream());
        }
    }

    @Test
    public void localFileStreamsAndUndecodableFileEnds() throws Exception {
        File clip = new File(activity.getCacheDir(), "clip.mp4");
        byte[] mp4 = new byte[1 << 20];
        System.arraycopy("ftyp".getBytes(), 0, mp4, 4, 4);
        Files.write(clip.toPath(), mp4);
        call("startFile", "{path:'" + clip + "'}");
        call("addDestination", "{id:'a',url:'" + url("file") + "'}");
        await(() -> streamed("file"));
        call("stopSource", "{}");
        Files.write(clip.toPath(), new byte[64]);
        assertNull(call("startFile", "{path:'file://" + clip + "'}").getError());
        call("addDestination", "{id:'a',url:'" + url("file") + "'}");
        await(() -> !ended.isEmpty());
        assertEquals("file_error", ended.get(0).getString("reason"));
        assertNull(plugin.getStream());
    }

    @Test
    public void destinationsFanOutMuteAndRemove() throws Exception {
        assertEquals("Start a source first", call("addDestination", "{id:'a',url:'x'}").getError());
        call("startCamera", "{}");
        FanOutStream s = plugin.getStream();
        assertEquals("connecting", call("addDestination", "{id:'a',url:'" + url("one") + "'}").getResult().getString("status"));
        assertEquals(2, call("addDestination", "{id:'b',url:'" + url("two") + "'}").getResult().getInt("destinations"));
        assertNotNull(call("addDestination", "{id:'a',url:'x'}").getError());
        await(() -> last("a", "status").equals("connected") && last("b", "status").equals("connected"));
        await(() -> streamed("one") && streamed("two"));
        assertEquals("connecting", status.get("a").get(0).getString("status"));
        ByteBuffer frame = ByteBuffer.allocate(100);
        s.getVideoDataImp(frame, new MediaCodec.BufferInfo());
        assertEquals(100, frame.remaining());
        call("setMuted", "{muted:true}");
        assertTrue(((MicrophoneSource) s.getAudioSource()).isMuted());
        call("setMuted", "{muted:false}");
        assertFalse(((MicrophoneSource) s.getAudioSource()).isMuted());
        assertEquals(1, call("removeDestination", "{id:'a'}").getResult().getInt("destinations"));
        assertEquals("Unknown destination", call("removeDestination", "{id:'a'}").getError());
        await(() -> last("a", "status").equals("disconnected"));
        assertTrue(s.isStreaming());
        call("removeAllDestinations", "{}");
        await(() -> last("b", "status").equals("disconnected"));
        assertFalse(s.isStreaming());
    }

    @Test
    public void unreachableRetriesThenFailsAndRefusedKeyFails() throws Exception {
        call("startCamera", "{}");
        FanOutStream s = plugin.getStream();
        call("addDestination", "{id:'k',url:'" + url("bad") + "'}");
        await(() -> last("k", "status").equals("failed"));
        assertEquals("The platform rejected this stream key.", last("k", "lastError"));
        call("addDestination", "{id:'a',maxRetries:2,url:'rtmp://127.0.0.1:" + closedPort() + "/app/k'}");
        await(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
            return last("a", "status").equals("failed");
        });
        assertEquals("The server refused the connection.", last("a", "lastError"));
        assertEquals("2", last("a", "reconnectAttempts"));
        assertEquals("reconnecting", status.get("a").get(1).getString("status"));
        shadowOf(getMainLooper()).idle();
        assertEquals(0, s.destinationCount());
        assertFalse(s.isStreaming());
    }

    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return Uri.withAppendedPath(u, "1"); }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 1; }
    }

    @Test
    public void recordAndSaveToGallery() throws Exception {
        assertEquals("Not recording", call("stopRecording", "{}").getError());
        call("startCamera", "{}");
        call("startRecording", "{}");
        assertEquals("MediaStore insert failed", call("stopRecording", "{}").getError());
        ShadowContentResolver.registerProviderInternal("media", new Media());
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        resolver.registerOutputStream(Uri.parse("content://media/external/video/media/1"), gallery);
        String path = call("startRecording", "{}").getResult().getString("path");
        assertEquals("Already recording", call("startRecording", "{}").getError());
        await(() -> new File(path).length() > 0);
        JSObject saved = call("stopRecording", "{}").getResult();
        assertEquals(path, saved.getString("path"));
        assertEquals("content://media/external/video/media/1", saved.getString("uri"));
        assertEquals(new File(path).length(), gallery.size());
        ContentValues row = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("Movies/VeldaDor", row.getAsString("relative_path"));
        assertEquals(1, (int) row.getAsInteger("is_pending"));
        assertEquals(0, (int) resolver.getUpdateStatements().get(0).getContentValues().getAsInteger("is_pending"));
    }

    @Implements(MediaRecorder.class)
    public static class Mic extends ShadowMediaRecorder {
        static byte[] sound = {};

        @Implementation
        protected void stop() {
            super.stop();
            try {
                Files.write(Paths.get(getOutputPath()), sound);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    @Config(shadows = Mic.class)
    public void voiceOverAndEditorCache() throws Exception {
        File dir = VideoEditorEngine.Companion.editorDir(activity);
        call("startVoiceOver", "{}");
        assertEquals("A recording is in progress", call("clearEditorCache", "{}").getError());
        assertEquals("No voice-over was recorded", call("stopVoiceOver", "{}").getError());
        assertTrue(new File(dir, "old").mkdir());
        assertNull(call("clearEditorCache", "{}").getError());
        assertEquals(0, dir.list().length);
        call("startVoiceOver", "{}");
        Mic.sound = new byte[] {1, 2, 3};
        JSObject take = call("stopVoiceOver", "{}").getResult();
        assertEquals(3, new File(take.getString("path")).length());
        assertTrue(take.getLong("durationMs") >= 0);
    }

    @Test
    public void probeEndpoint() throws Exception {
        assertTrue(call("probeEndpoint", "{url:'" + url("k") + "'}").getResult().getBoolean("value"));
        String closed = "{url:'rtmp://127.0.0.1:" + closedPort() + "/app/k'}";
        assertFalse(call("probeEndpoint", closed).getResult().getBoolean("value"));
        assertEquals("Endpoint malformed, should be: rtmp://ip:port/appname/streamname",
                call("probeEndpoint", "{url:'http://host/app'}").getError());
    }

    @Test
    public void deleteFromGallery() throws Exception {
        File f = File.createTempFile("clip", ".mp4");
        assertTrue(call("deleteFromGallery", "{path:'file://" + f + "'}").getResult().getBoolean("value"));
        assertFalse(f.exists());
        assertFalse(call("deleteFromGallery", "{path:'" + f + "'}").getResult().getBoolean("value"));
        assertNotNull(call("deleteFromGallery", "{path:'content://media/external/video/1'}").getError());
    }

    @Test
    public void checkerRulesAndFriendlyErrors() {
        VeldaDorBroadcastPlugin.Destination d = new VeldaDorBroadcastPlugin.Destination("d");
        DestinationConnectChecker checker = new DestinationConnectChecker(d, plugin);
        checker.onConnectionFailed("Error configure stream, ConnectException: refused");
        checker.onAuthSuccess();
        checker.onNewBitrate(2_500_999);
        assertEquals(2500, d.getBitrateKbps());
        checker.onStreamingStats(new StreamingStatsReport(1_999));
        assertEquals(1, d.getBitrateKbps());
        d.setStatus("failed");
        checker.onDisconnect();
        assertTrue(status.isEmpty());
        d.setStatus("reconnecting");
        checker.onConnectionStarted("u");
        assertEquals("reconnecting", d.getStatus());
        assertEquals("The stream URL is not valid.", plugin.friendlyError("Endpoint malformed, should be: x"));
        assertEquals("The server did not answer in time.", plugin.friendlyError("SocketTimeoutException: t"));
        assertEquals("The server address could not be found.", plugin.friendlyError("UnknownHostException: h"));
        assertEquals("Connection failed: Broken pipe", plugin.friendlyError("Broken pipe"));
    }
}

/* Tests TaskRunnable's cases. */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.*;
import android.os.*;
import android.webkit.WebView;
import androidx.media3.effect.*;
import androidx.media3.transformer.*;
import com.pedro.encoder.BaseEncoder;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

/**
 * Runs under Robolectric so Looper, AudioManager, sticky broadcasts and WebView work here; each
 * test drives TaskRunnable through run and checks what it left in log.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    /**
     * JUnit builds a fresh test instance for each test method, so this record starts empty in
     * every test.
     */
    final List<Object> log = new ArrayList<>();

    /**
     * Runs the task on the calling thread, so anything it throws reaches the test and anything it
     * posts waits for the looper.
     */
    static void run(Object x, Object y, int k) {
        new TaskRunnable(x, y, (byte) k).run();
    }

    /**
     * Each call appends the method name, then its arguments (none if it has none), to the given
     * list and returns result for any method.
     */
    static Object proxy(List<Object> log, Object result, Class<?>... types) {
        return Proxy.newProxyInstance(types[0].getClassLoader(), types, (p, m, a) -> {
            log.add(m.getName());
            log.addAll(Arrays.asList(a == null ? new Object[0] : a));
            return result;
        });
    }

    /**
     * The timeline has the given number of children and a 500000 µs offset for any period;
     * position is 5000000 and two periods match only when both agree on being an ad.
     */
    static PlaybackInfo info(int children, boolean ad, long start) {
        PlaylistTimeline t = new PlaylistTimeline() {
            public boolean isEmpty() { return timelines.length == 0; }
            public TimelinePeriod getPeriodByUid(Object uid, TimelinePeriod out) { out.offsetUs = 500000; return out; }
        };
        // Every child is the timeline itself; only the count matters, and 0 makes isEmpty true.
        t.timelines = Collections.nCopies(children, t).toArray(new MediaTimeline[0]);
        return new PlaybackInfo() {{
            timeline = t;
            startPositionUs = start;
            positionUs = 5000000;
            periodId = new PeriodId() {
                public boolean matches(PeriodId o) { return o.isAd() == ad; }
                public boolean isAd() { return ad; }
            };
        }};
    }

    @Test
    public void queueAndAudioManager() {
        Runnable failing = () -> { throw new IllegalStateException(); };
        // Case 0 must call the queue, leaving 0 first in log, and let the Runnable's exception
        // escape.
        assertThrows(IllegalStateException.class, () -> run((TaskQueue) () -> log.add(0), failing, 0));
        // With the cache cleared, case 1 must obtain a manager before signalling, since the signal
        // logs what AudioManagerHolder holds then.
        SystemServices.audioManager = null;
        run(RuntimeEnvironment.getApplication(), (ReadySignal) () -> log.add(AudioManagerHolder.audioManager), 1);
        assertTrue(log.get(0).equals(0) && log.get(1) instanceof AudioManager);
    }

    @Test
    public void decoderEventsAndPlaybackInfo() {
        PlayerImpl p = new PlayerImpl() {
            public int getCurrentMediaItemIndex() { return 3; }
            // Logs flag, reason, position and index, so each reported update adds four entries.
            public void updatePlaybackInfo(PlaybackInfo i, int r, boolean d, int dr, long pos, int idx, boolean rep) {
                log.addAll(List.of(d, dr, pos, idx));
            }
        };
        AnalyticsDispatcher c = new AnalyticsDispatcher(() -> 42);
        c.listeners.listeners.add(proxy(log, null, AnalyticsListener.class));
        p.eventCollector = c;
        p.eventForwarder = log::add;
        PlayerComponentListener l = new PlayerComponentListener() {
            public void onDecoderDisabled(DecoderStats s) {}
        };
        l.player = p;
        AudioEventDispatcher d = new AudioEventDispatcher() {{ listener = l; }};
        run(d, "dec", 2);
        run(d, null, 3);
        // log.get(1) is the dispatcher's own event time; case 2 must report "dec" released, and
        // case 3 must add one null.
        assertEquals(Arrays.asList("onAudioDecoderReleased", log.get(1), "dec", null), log);
        log.clear();
        p.pendingOperationCount = 3;
        p.period = new TimelinePeriod() {};
        p.playbackInfo = info(2, false, 0);
        p.sourceHolders = List.of(new SourceHolder() {}, new SourceHolder() {});
        PlaybackInfoUpdate u = new PlaybackInfoUpdate() {{
            operationCount = 2;
            hasDiscontinuity = true;
            discontinuityReason = 4;
            playbackInfo = info(2, true, 2000000);
        }};
        // 3 pending minus this update's 2 leaves 1, so the update is held and nothing is logged.
        run(p, u, 15);
        assertTrue(p.pendingOperationCount == 1 && log.isEmpty());
        u.operationCount = 1;
        u.hasDiscontinuity = false;
        // 1 - 1 = 0 releases it; the first four logged still carry the held discontinuity and
        // reason 4, and this ad period uses its start 2000000 unchanged.
        run(p, u, 15);
        // The update's timeline reaches the source holders; its children are itself, so holder 1
        // gets that object.
        assertSame(u.playbackInfo.timeline, ((SourceHolder) p.sourceHolders.get(1)).timeline);
        u.operationCount = 0;
        u.hasDiscontinuity = true;
        u.playbackInfo = info(2, false, 2000000);
        // Start 2000000 differs from position 5000000, so a discontinuity is reported; non-ad, so
        // 500000 is added: 2500000.
        run(p, u, 15);
        u.playbackInfo = info(2, false, 5000000);
        // Same non-ad period and start equal to position 5000000: no discontinuity, unset
        // position, index -1, reason still 4.
        run(p, u, 15);
        u.hasDiscontinuity = false;
        u.playbackInfo = info(0, false, 0);
        // An empty timeline must report no discontinuity and reset maskingIndex to -1.
        run(p, u, 15);
        // Long.MIN_VALUE + 1, logged when no discontinuity is reported.
        long unset = -9223372036854775807L;
        assertEquals(List.of(true, 4, 2000000L, 3, true, 4, 2500000L, 3, false, 4, unset, -1, false, 4, unset, -1), log);
        assertEquals(-1, p.maskingIndex);
        u.playbackInfo = info(1, false, 0);
        // One child timeline against two source holders must fail.
        assertThrows(IllegalStateException.class, () -> run(p, u, 15));
    }

    @Test
    public void routingRefreshesCapabilities() {
        // The capabilities expected at the end are built from these extras: encodings 2 and 5, 6
        // channels.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent("android.media.action.HDMI_AUDIO_PLUG")
            .putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 1).putExtra(AudioManager.EXTRA_ENCODINGS, new int[] {2, 5})
            .putExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 6));
        CapabilitiesReceiver r = new CapabilitiesReceiver() {
            public List currentDevices() { return null; }
            public void onCapabilitiesChanged(OutputCapabilities c) { log.add(c); }
        };
        r.context = RuntimeEnvironment.getApplication();
        OutputSink out = new OutputSink() {{ capabilitiesReceiver = r; }};
        RoutingChangeListener l = new RoutingChangeListener() {{ context = new SinkHolder() {{ sink = out; }}; }};
        l.store = new Handler(Looper.getMainLooper());
        AudioDeviceInfo dev = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_HDMI).build();
        l.extra = new RoutingCallback() {};
        // Case 4 runs with a proxy giving no routed device, then one giving the HDMI device;
        // neither may report before the looper runs.
        run(l, proxy(new ArrayList<>(), null, AudioRouting.class), 4);
        run(l, proxy(new ArrayList<>(), dev, AudioRouting.class), 4);
        assertTrue(log.isEmpty());
        // Runs what case 4 posted; after case 5 the log must hold exactly one capabilities event.
        shadowOf(Looper.getMainLooper()).idle();
        run(l, dev, 5);
        assertEquals(List.of(new OutputCapabilities(new int[] {2, 5}, 6)), log);
    }

    @Test
    public void stateTransformPosted() throws Exception {
        StateHolder h = new StateHolder() {};
        h.state = 1;
        h.dispatcher = new HandlerWrapper(new Handler(Looper.getMainLooper()));
        StateTransform plusOne = s -> (Integer) s + 1;
        // From state 1, case 6 runs through the main-looper dispatcher; foregroundState ends at 2.
        run(h, plusOne, 6);
        shadowOf(Looper.getMainLooper()).idle();
        HandlerThread t = new HandlerThread("t");
        t.start();
        h.dispatcher = new HandlerWrapper(new Handler(t.getLooper())) {
            public boolean post(Runnable r) { return log.add(r); }
        };
        // On a dead looper case 6 must still advance state to 3 without calling post, which would
        // log, so foregroundState stays 2.
        t.quit();
        t.join();
        run(h, plusOne, 6);
        assertTrue(h.foregroundState.equals(2) && h.state.equals(3) && log.isEmpty());
    }

    @Test
    public void lifecycleObserverAdded() {
        LifecycleState.Observer[] obs = new LifecycleState.Observer[1];
        // The lifecycle hands the registered observer to obs, so the test fires state changes
        // itself.
        LifecycleActivity act = () -> o -> obs[0] = o;
        run(act, (ActivityCallback) log::add, 9);
        // Exactly one of these two changes must reach the callback, passing the activity.
        obs[0].onStateChanged(null, 1);
        obs[0].onStateChanged(null, 0);
        assertEquals(List.of(act), log);
    }

    @Test
    public void sessions() {
        // Logs the looper, the flag and the references held at that moment, and returns the format
        // as the session.
        var m = new SessionManager() {{ sessionReferences = new HashSet<>(); }
            public Object acquireSession(Looper l, Object d, RendererError f, boolean p) {
                log.addAll(List.of(l, p, sessionReferences.size()));
                return f;
            }
        };
        var r = new SessionReference() {{ manager = m; }};
        var fmt = new RendererError() {};
        run(r, fmt, 10);
        m.prepareCount = 1;
        assertThrows(NullPointerException.class, () -> run(r, fmt, 10));
        m.playbackLooper = Looper.getMainLooper();
        // A released reference must not acquire; the next run does, seeing 0 references, so the
        // reference is added afterwards.
        r.released = true;
        run(r, fmt, 10);
        r.released = false;
        run(r, fmt, 10);
        assertTrue(r.session == fmt && m.sessionReferences.contains(r));
        assertEquals(List.of(m.playbackLooper, false, 0), log);
    }

    @Test
    public void passThrough() {
        var e = new IllegalStateException();
        var b = new BitmapToHardwareBufferProcessor();
        var g = new DefaultGlFrameProcessor();
        var w = new EncoderFrameWriter();
        var v = new MultipleInputVideoGraph();
        var web = new WebView(RuntimeEnvironment.getApplication());
        Object c = new Codec() {}, ce = new ComponentEvent() {}, me = new MediaEvent() {};
        // Each case hands its second operand to one callback; only reloadCodec and the two lambdas
        // write to log.
        run(new BaseEncoder() {
            protected void drainOutput() {}
            protected void reloadCodec(IllegalStateException x) { log.add(x); }
        }, e, 7);
        run(b, e, 8);
        run(g, e, 11);
        run(w, new IOException(), 13);
        run(w, c, 14);
        run((ComponentHandler) log::add, ce, 16);
        run((EventConsumer) log::add, me, 27);
        run(web, "js", 28);
        run(v, e, -1);
        assertEquals(List.of(e, ce, me), log);
        assertTrue(b.error == e && g.error == e && w.error != null && w.codec == c && v.error == e
            && shadowOf(web).getLastEvaluatedJavascript().equals("js"));
    }
}

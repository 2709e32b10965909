/* Tests DispatchRunnable's kinds. */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TaskRunnableTest.proxy;

import android.app.*;
import android.media.AudioManager;
import android.os.*;
import androidx.media3.transformer.*;
import java.lang.ref.WeakReference;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

/**
 * Covers DispatchRunnable, which takes a target and a kind byte and performs one action per kind
 * when run. Each test builds a stub target, fills its package fields by name with the with helper,
 * runs the chosen kind, and checks the calls it made and the state it left, collected in the
 * shared log. Kinds cover activity recreation, counters, one-shot runners, player release, silence
 * reports, registrations, audio session IDs, network changes, message handling and single
 * callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    final List<Object> log = new ArrayList<>();

    static void run(Object target, int kind) {
        new DispatchRunnable(target, (byte) kind).run();
    }

    /**
     * Takes alternating field names and values and sets each field by reflection, so stubs can be
     * filled without constructors; it returns the same object.
     */
    static <T> T with(T o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            ReflectionHelpers.setField(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    @Test
    public void recreateOnEachApiPath() {
        Activity a = new Activity() {
            // The activity reports itself as finishing only while the log is still empty.
            public boolean isFinishing() { return log.isEmpty(); }
            public void recreate() { log.add(1); }
        };
        // The first run happens while the activity is finishing and leaves the log empty; after
        // log.add(0) it no longer finishes.
        run(a, 0);
        log.add(0);
        run(a, 0);
        Application app = RuntimeEnvironment.getApplication();
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        int before = callbacks.size();
        Binder token = new Binder();
        // Pretending to run on API 25 takes the older recreation path; the finally block puts the
        // level back so other tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            run(a, 0);
            with(a, "mToken", token, "mMainThread", ActivityThread.currentActivityThread(), "mApplication", app);
            run(a, 0);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // All three runs after finishing stopped recreate the activity, on the current API level
        // and on API 25 with and without the token fields set.
        assertEquals(List.of(0, 1, 1, 1), log);
        // The API 25 path added a RecreationCallbacks after the existing callbacks; once the main
        // looper runs, it holds the activity token and has removed itself again.
        RecreationCallbacks cb = (RecreationCallbacks) callbacks.get(before);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cb.token == token && callbacks.size() == before);
    }

    @Test
    public void counterAndRunner() {
        PendingCounter c = with(new PendingCounter() {
            public void finish() { log.add("finish"); }
        }, "pending", 1);
        // Kind 2 drops pending from 1 to 0 and calls finish; the second run takes it to -1 and
        // records an IllegalStateException instead of finishing again.
        run(c, 2);
        run(c, 2);
        assertTrue(c.pending == -1 && c.error instanceof IllegalStateException);
        Runnable failing = () -> { throw new IllegalStateException(); };
        OneShotRunner r = with(new OneShotRunner() {}, "pending", failing);
        // Kind 8 lets a failure from the pending runnable escape to the caller.
        assertThrows(IllegalStateException.class, () -> run(r, 8));
        run(with(r, "pending", (Runnable) () -> log.add("ran")), 8);
        // After one successful run the pending runnable is gone, so this third run adds nothing to
        // the log.
        run(r, 8);
        assertEquals(List.of("finish", "ran"), log);
    }

    @Test
    public void releaseSilenceRegistration() {
        AnalyticsDispatcher d = new AnalyticsDispatcher(() -> 5);
        d.listeners.listeners.add(proxy(log, null, AnalyticsListener.class));
        // Kind 11 reports onPlayerReleased to each listener with an EventTime from the
        // dispatcher's clock (5) and then empties the listener list.
        run(d, 11);
        assertTrue(d.listeners.listeners.isEmpty() && ((EventTime) log.get(1)).realtimeMs == 5);
        AudioTrackRenderer renderer = new AudioTrackRenderer() {};
        SilenceTracker t = with(new SilenceTracker() {}, "skippedDuration", 299999,
            "host", with(new SilenceTracker.Host() {}, "renderer", renderer));
        // A skipped duration of 299999 is below the reporting threshold, so nothing is flagged.
        run(t, 12);
        assertFalse(renderer.hasPendingReportedSkippedSilence);
        // At 300000 the renderer is flagged and the counted duration is reset to 0.
        run(with(t, "skippedDuration", 300000), 12);
        assertTrue(renderer.hasPendingReportedSkippedSilence && t.skippedDuration == 0);
        RemovalCallback cb = log::add;
        Registration reg = with(new Registration() {}, "key", "k", "callback", cb, "registry", new Registration.Registry() {});
        reg.registry.entries = new ArrayList<>(List.of(reg));
        run(reg, 13);
        // Kind 13 removes the registration and passes its key to the callback once; the repeated
        // run finds it already removed, so "k" appears only once.
        run(reg, 13);
        assertTrue(reg.removed && reg.registry.entries.isEmpty());
        assertEquals(List.of("onPlayerReleased", log.get(1), "k"), log);
    }

    @Test
    public void audioSessionIdRefresh() {
        int[] id = {-1};
        SystemServices.audioManager = new AudioManager() {
            public int generateAudioSessionId() { return id[0]; }
        };
        Handler main = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message m) { log.add(m.what + "," + m.arg1); }
        };
        LooperHandler lh = new LooperHandler(main);
        ThreadPairedValue v = with(new ThreadPairedValue() {}, "primaryHandler", lh, "secondaryHandler", lh);
        PlayerCore core = with(new PlayerCore() {}, "sessionIdHolder", v, "internals", with(new PlayerInternals() {}, "handler", lh));
        // Kind 21 asks the AudioManager for a new session ID; the first run sees -1.
        run(core, 21);
        id[0] = 17;
        main.sendEmptyMessage(1);
        run(core, 21);
        shadowOf(Looper.getMainLooper()).idle();
        run(core, 21);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(v.primaryValue.equals(17) && v.secondaryValue.equals(17));
        // Both paired values end up 17, and the handler logged message 40 carrying 17 just once,
        // ahead of message 1.
        assertEquals(List.of("40,17", "1,0"), log);
        var t = new HandlerThread("t");
        t.start();
        var o = new LooperHandler(new Handler(t.getLooper()));
        v.primaryHandler = v.secondaryHandler = o;
        // A handler bound to another thread's looper makes kind 21 throw.
        assertThrows(IllegalStateException.class, () -> run(core, 21));
        t.quit();
    }

    @Test
    public void networkChangeResetsEstimate() {
        int[] type = {1};
        SampleWindow w = with(new SampleWindow() {}, "samples", new ArrayList<>(List.of(1)), "sortOrder", 1);
        BandwidthEstimator e = with(new BandwidthEstimator() {
            public long initialBitrateEstimate(int t) { return t * 1000L; }
            public void notifyBandwidthSample(int ms, long b, long r) { log.addAll(List.of(ms, b, r)); }
        }, "clock", this, "sampleWindow", w, "streamCount", 1, "sampleBytes", 9, "totalBytes", 9);
        NetworkTypeCallback.Source source = () -> type[0];
        NetworkTypeCallback cb = with(new NetworkTypeCallback() {}, "source", source,
            "ownerRef", new WeakReference<>(with(new MeterHandle() {}, "meter", e)));
        // Kind -1 runs the callback before the network type changes.
        run(cb, -1);
        type[0] = 2;
        run(cb, 29);
        // The robolectric clock does not move during the test, so a sample start 500 ms in the
        // past makes the elapsed time exactly 500.
        with(e, "resetOnNetworkChange", true, "sampleStartMs", SystemClock.elapsedRealtime() - 500);
        run(cb, 29);
        run(cb, 29);
        assertEquals(Locale.getDefault().getCountry().toUpperCase(Locale.US), e.countryCode);
        // Only one sample is reported: 500 ms, the 9 counted bytes and the new estimate of 2000;
        // the last run sees no change and reports nothing.
        assertEquals(List.of(500, 9L, 2000L), log);
        // The reset clears the byte counters and the sample window, and sets the window's
        // sortOrder to -1.
        assertTrue(e.sampleBytes + e.totalBytes == 0 && w.samples.isEmpty() && w.sortOrder == -1);
    }

    @Test
    public void forwardState() {
        var f = new StateForwarder() {{ config = new Config() {}; owner = new Owner() {{ controller = (s, n) -> log.add(s + "" + n); }}; }};
        run(f, 3);
        f.config.enabled = true;
        run(f, 3);
        // Only one of the two runs reaches the controller, with the arguments 3 and false.
        assertEquals(List.of("3false"), log);
    }

    @Test
    public void workerLoop() throws Exception {
        var loop = new WorkerLoop() {
            public void post(int w, CodedAction a) { log.add(w * a.kind); }
        };
        loop.thread = new Thread(() -> run(loop, 5));
        run(loop, 5);
        loop.thread.start();
        loop.thread.join();
        // Only one of the two runs posts work, and its what value times the action's kind is -8.
        assertEquals(List.of(-8), log);
    }

    @Test
    public void playerMessage() {
        var m = new PlayerMessage() {
            public void markAsProcessed(boolean d) { log.add(d); }
        };
        var f = new PlaybackFailure(1, null, 2);
        m.target = (t, p) -> { if (log.add(t) && log.size() > 1) throw f; };
        // This constructor runs the message; the target receives 0 and the message is then marked
        // as processed with true.
        new DispatchRunnable(null, m).run();
        // Kind 22 wraps the target's PlaybackFailure in a RuntimeException and still marks the
        // message processed, as the log shows.
        assertSame(f, assertThrows(RuntimeException.class, () -> run(m, 22)).getCause());
        assertEquals(List.of(0, true, 0, true), log);
    }

    @Test
    public void listenerHub() {
        var h = new ListenerHub();
        run(h, 24);
        h.listeners.add(log);
        // Kind 24 does nothing with no listeners and throws once one is present.
        assertThrows(UnsupportedOperationException.class, () -> run(h, 24));
    }

    @Test
    public void singleCalls() {
        run((Notifier) () -> log.add(4), 4);
        run(new ScheduledJob() { public void run() { log.add(9); } }, 9);
        run((ResultSink) log::add, 14);
        run((WakeupListener) () -> log.add(15), 15);
        run((QueuedWork) () -> log.add(17), 17);
        run((EndListener) () -> log.add(18), 18);
        run(new FrameProcessor() {{ listener = () -> log.add(19); }}, 19);
        run((EncoderFrameWriter.Listener) () -> log.add(20), 20);
        run((GlEncoderFrameWriter.Listener) () -> log.add(25), 25);
        // Each kind makes one call on its target; kind 14 passes null to the ResultSink.
        assertEquals(Arrays.asList(4, 9, null, 15, 17, 18, 19, 20, 25), log);
    }
}

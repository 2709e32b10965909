/* Tests TaggedDispatcher's callbacks by kind. */
package unnamed;

import static org.junit.Assert.*;

import androidx.media3.effect.*;
import androidx.media3.transformer.*;
import com.pedro.encoder.Frame;
import com.pedro.encoder.input.sources.audio.AudioFileSource;
import com.pedro.library.base.OnlyAudioBase;
import com.pedro.library.view.GlStreamInterface;
import com.capacitorjs.plugins.browser.*;
import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/**
 * TaggedDispatcher implements many callback interfaces and routes each call to its target
 * according to the kind byte. The tests pair targets and kinds from effect pipelines, settings,
 * the browser plugin, timestamp mapping, player listeners and streaming sources, then check the
 * state each target ends in. Kinds are sometimes nested, with one dispatcher used as another's
 * target.
 */
@RunWith(RobolectricTestRunner.class)
public class TaggedDispatcherTest {
    static TaggedDispatcher td(Object target, int kind) { return new TaggedDispatcher(target, (byte) kind); }

    @Test
    public void errorsSettingsBrowser() {
        Exception ex = new Exception();
        FrameProcessingError e = new FrameProcessingError();
        // Kind 5 adds the reported error to the wrapped exception as suppressed, and the outer
        // kind 0 dispatcher forwards onError to it.
        td(td(ex, 5), 0).onError(e);
        List<Object> got = new ArrayList<>();
        td((FrameErrorListener) got::add, 6).onError(e);
        td((GlShaderProgram) got::add, 20).accept(null);
        assertTrue(ex.getSuppressed()[0] == e && got.equals(Arrays.asList(e, null)));
        SelectionParams p = new SelectionParams();
        SelectionItem none = new SelectionItem(), x = new SelectionItem();
        x.value = "x";
        none.value = "";
        assertSame(none, td(p, 0).apply(none));
        p.flags = 0x401;
        // With flags 0x401, an item whose value is empty is dropped as null while a non-empty item
        // passes; with flags 0 every item passes.
        assertTrue(td(p, 0).apply(none) == null && td(p, 0).apply(x) == x);
        SettingOwner o = new SettingOwner();
        o.setting = new FloatSetting() {
            public void refresh(boolean notify) { got.add(value); }
        };
        // A refresh happens only when the value differs from the last one: the second 1 is
        // skipped, but each NaN refreshes because NaN never equals itself.
        for (float v : new float[] {1, 1, Float.NaN, Float.NaN}) td(o, 7).onValueChanged(v);
        assertEquals(List.of(1f, Float.NaN, Float.NaN), got.subList(2, 5));
        var act = Robolectric.buildActivity(BrowserControllerActivity.class).get();
        BrowserPlugin plugin = new BrowserPlugin();
        act.eventRelay = new BrowserEventRelay();
        act.eventRelay.listener = td(plugin, 0);
        td(act, 0).onResult(null);
        // The second result neither notifies again nor fails; the plugin hears "browserFinished"
        // only once.
        td(act, 0).onResult(null);
        assertTrue(plugin.notified.equals(List.of("browserFinished")) && act.isFinishing());
        act = Robolectric.buildActivity(BrowserControllerActivity.class).get();
        // An activity without an event relay still finishes on a result.
        td(act, 0).onResult(null);
        PacketConsumerToFrameProcessorAdapter a = new PacketConsumerToFrameProcessorAdapter();
        td(a, 0).accept(ex);
        td((FloatReceiver) got::add, 0).onValueChanged(2);
        assertTrue(act.isFinishing() && a.error == ex && got.get(5).equals(2f));
    }

    @Test
    public void timesAndPairs() {
        TimestampMapper m = new TimestampMapper();
        m.state = new TimestampMapper.State();
        m.factor = 2;
        ShaderTimeConsumer c = new ShaderTimeConsumer();
        c.program = new TimestampAdjustmentShaderProgram();
        td(m, 0).calculateOutputTimeUs(1_000_000, c);
        // Before the state has an index, the request is queued with its consumer instead of being
        // answered.
        assertTrue(m.pendingTimes.equals(List.of(1_000_000L)) && m.pendingConsumers.get(0) == c);
        m.state.index = 48000;
        td(m, 0).calculateOutputTimeUs(1_000_000, c);
        // With index 48000 and factor 2, an input of 1,000,000 µs gives 500,000 µs to the
        // consumer's shader program.
        assertEquals(List.of(500_000L), c.program.outputTimesUs);
        m.factor = 0;
        // A factor of 0 is rejected.
        assertThrows(IllegalArgumentException.class, () -> td(m, 0).calculateOutputTimeUs(1, c));
        StreamTiming t = new StreamTiming();
        t.sampleRate = 48000;
        t.sampleCount = 10000;
        // At 48000 Hz, 0.1 s is 4800 samples; 0.5 s would be 24000, which is clamped to the last
        // index 9999, and a negative time gives 0.
        assertEquals(List.of(9999L, 4800L, 0L), List.of(td(t, 0).indexForTimeUs(500000), td(t, 0).indexForTimeUs(100000), td(t, 0).indexForTimeUs(-5)));
        StateOwner o = new StateOwner();
        o.state = (PairMapper) (x, y) -> x + "" + y;
        // The mapper is applied to the key and each list element in turn.
        assertEquals(List.of("k1", "k2"), td(o, 0).combine("k", List.of(1, 2)));
    }

    static class Pay extends ArrayList implements MediaMetadataInfo, AudioAttributesInfo, CueBatch, TimedMetadata, VideoSizeInfo {}

    @Test
    public void listenerEventsAndHandOff() {
        Pay pay = new Pay();
        StringBuilder got = new StringBuilder();
        // The proxy logs the third letter of each called method name and the first letter of its
        // parameter type, or '?' if the argument is not the shared payload.
        Object l = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {PlayerEventListener.class},
                (p, m, a) -> got.append(a[0] == pay ? m.getName().charAt(2) : '?').append(m.getParameterTypes()[0].getSimpleName().charAt(0)));
        PlaybackInfoHolder h = new PlaybackInfoHolder();
        h.state = new PlaybackInfoHolder.State();
        // Created before mediaMetadata is set, the dispatcher still delivers the current value, so
        // it reads the holder's state when invoked.
        TaggedDispatcher late = td(h, 13);
        h.state.mediaMetadata = pay;
        late.invoke(l);
        for (int k : new int[] {10, 11, 12, 14, 15, 0}) td(pay, k).invoke(l);
        assertEquals("MMMMAACCMTCLVV", got.toString());
        assertTrue(td(new EncoderFrameWriter(), 0).offer(null, 1));
        OnlyAudioBase mic = new OnlyAudioBase() {};
        Frame f = new Frame(null);
        td(mic, 0).inputPCMData(f);
        GlStreamInterface g = new GlStreamInterface();
        td(g, 0).onRotationChanged(90, true);
        got.setLength(0);
        td(new AudioFileSource(RuntimeEnvironment.getApplication(), null) {
            public void start() { got.append('s'); }
        }, 0).onAudioDecoderFinished();
        assertTrue(mic.encoderInput.get(0) == f && g.rotation == 90 && g.portrait && got.toString().equals("s"));
    }
}

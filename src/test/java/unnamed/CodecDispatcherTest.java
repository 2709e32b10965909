/* Tests CodecDispatcher's kinds, helpers and codec lookups. */
package unnamed;

import static org.junit.Assert.*;

import android.media.*;
import android.os.Bundle;
import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

/**
 * Exercises CodecDispatcher, whose kind byte picks which behaviour apply, accept, invoke and its
 * other methods give. One test walks through small helpers and several kinds; the other registers
 * fake platform codecs and checks how decoders and encoders are filtered and ordered.
 */
@RunWith(RobolectricTestRunner.class)
public class CodecDispatcherTest {
    static CodecDispatcher cd(int kind) { return new CodecDispatcher((byte) kind); }

    CodecDispatcher d = cd(0);

    @Test
    public void helpersAndKinds() throws Exception {
        assertEquals("position=5, limit=3", assertThrows(IndexOutOfBoundsException.class, () -> CodecDispatcher.throwOutOfBounds(5, 3)).getMessage());
        // A name starting with c2.android. ranks 1 and the other c2 name ranks 0, so the joined
        // string is "10".
        assertEquals("10", "" + d.rankCodec(new CodecInfo("c2.android.x")) + d.rankCodec(new CodecInfo("c2.q")));
        assertTrue(!d.isMismatch(2, 80, 73, 67, 9) && d.isMismatch(2, 65, 80, 73, 67) && !cd(22).isMismatch(4, 0, 0, 0, 0));
        assertTrue(!d.isMismatch(3, 65, 80, 73, 67) && d.isMismatch(4, 65, 80, 73, 0));
        assertEquals(42, ((AnalyticsDispatcher) cd(7).apply((ClockSource) () -> 42)).currentEventTime().realtimeMs);
        assertEquals("a", ((Iterator) cd(11).apply(List.of("a"))).next());
        var ex = java.util.concurrent.Executors.newSingleThreadExecutor();
        d.accept(ex);
        // Passing an executor to accept shuts it down; kinds 0 and 10 put different handler types
        // first among their encoders.
        assertTrue(ex.isShutdown() && d.getEncoders()[0] instanceof PrimaryFormatHandler && cd(10).getEncoders()[0] instanceof SecondaryFormatHandler);
        HeaderEntry h = new HeaderEntry();
        h.name = "a";
        h.value = "b";
        var types = List.of(String.class, int.class);
        // Kind 13 formats a header as "name: value", kinds 16 and 17 give true and false for the
        // same type list, and kind 18 turns a constructor into its parameter type list.
        assertEquals(List.of("a: b", true, false, types), List.of(cd(13).apply(h), cd(16).apply(types), cd(17).apply(types),
                cd(18).apply(java.net.InetSocketAddress.class.getConstructor(String.class, int.class))));
        IntTriple t = new IntTriple();
        t.first = 3;
        t.third = 5;
        Bundle b = (Bundle) d.apply(t);
        // Only first and third were set, so the bundle holds two entries and the second field is
        // left out.
        assertTrue(b.size() == 2 && b.getInt(IntTriple.KEY_THIRD) == 5 && !b.containsKey(IntTriple.KEY_SECOND));
        List<Object> got = new ArrayList<>();
        d.invoke(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {PlayerEventListener.class}, (p, m, a) -> got.add(a[0]) ? null : null));
        PlaybackFailure f = (PlaybackFailure) got.get(0);
        // Invoking kind 0 reports one PlaybackFailure of type 2 with error code 1003, caused by a
        // TimeoutFailure for operation 1.
        assertTrue(f.type == 2 && f.errorCode == 1003 && ((TimeoutFailure) f.getCause()).operation == 1);
    }

    /**
     * Registers one opus codec with the fake codec list, with its encoder and secure-playback
     * flags set as given.
     */
    static void add(String name, boolean encoder, boolean secure) {
        MediaFormat f = MediaFormat.createAudioFormat("audio/opus", 48000, 2);
        f.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback, secure);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(encoder).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(f).setIsEncoder(encoder).build()).build());
    }

    @Test
    public void platformCodecLookups() throws Exception {
        add("a", false, true);
        add("b", true, false);
        add("c", false, false);
        List<CodecInfo> all = d.getDecoderInfos("AUDIO/OPUS", false, false), secure = d.getDecoderInfos("audio/opus", true, false);
        List enc = d.selectEncoderInfos("audio/opus");
        // The MIME lookup ignores case: decoders a and c come back in that order, only a supports
        // secure playback, and b is the only encoder, which gives "2ac1a1b".
        assertEquals("2ac1a1b", all.size() + all.get(0).name + all.get(1).name + secure.size() + secure.get(0).name + enc.size() + ((MediaCodecInfo) enc.get(0)).getName());
        // With the third flag set, none of the registered opus decoders is returned.
        assertTrue(d.getDecoderInfos("audio/opus", false, true).isEmpty());
    }
}

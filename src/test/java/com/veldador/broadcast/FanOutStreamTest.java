/* FanOutStream's rules: default sources, replay onto new clients, the list driving the stream, mute. */
package com.veldador.broadcast;

import static org.junit.Assert.*;

import android.content.Context;

import com.pedro.common.ConnectChecker;
import com.pedro.encoder.input.sources.audio.*;
import com.pedro.encoder.input.sources.video.ScreenSource;
import com.pedro.rtmp.rtmp.RtmpClient;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FanOutStreamTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ConnectChecker none = (ConnectChecker) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {ConnectChecker.class}, (p, m, a) -> null);

    @Test
    public void defaultsPickSourcesAndMuteMixes() throws Exception {
        MixAudioSource mix = new MixAudioSource(null);
        FanOutStream s = new FanOutStream(ctx, null, mix, 2, null);
        assertNotNull(s.getCamera());
        assertSame(mix, s.getAudioSource());
        s.setMicMuted(true);
        assertEquals(0f, mix.getMicrophoneVolume(), 0);
        s.setMicMuted(false);
        assertEquals(1f, mix.getMicrophoneVolume(), 0);
        s = new FanOutStream(ctx, new ScreenSource(ctx, null), null, 4, null);
        assertNull(s.getCamera());
        assertTrue(s.getAudioSource() instanceof MicrophoneSource);
    }

    @Test
    public void newClientsGetReplayedConfigAndListDrivesStream() throws Exception {
        FanOutStream s = new FanOutStream(ctx, null, null);
        s.prepareVideo(640, 360, 8000, 25);
        RtmpClient first = s.addDestination(none, "x", 3);
        assertTrue(s.isStreaming());
        for (int i = 0; i < 500 && first.getSps() == null; i++) Thread.sleep(2);
        ByteBuffer sps = ByteBuffer.allocate(20);
        sps.position(4);
        s.onVideoInfoImp(sps, null, null);
        s.onAudioInfoImp(48000, false);
        assertEquals(4, sps.position());
        assertEquals(48000, first.getSampleRate());
        RtmpClient second = s.addDestination(none, "x", 5);
        assertEquals(16, second.getSps().remaining());
        assertNull(second.getPps());
        assertEquals(48000, second.getSampleRate());
        assertEquals(25, second.getFps());
        assertEquals(360, second.getHeight());
        assertEquals(1, s.getKeyframeRequests());
        assertEquals(2, s.destinationCount());
        s.removeDestination(first);
        assertTrue(s.isStreaming());
        s.removeDestination(second);
        assertFalse(s.isStreaming());
        s.startStream("");
        s.removeAllDestinations();
        assertFalse(s.isStreaming());
        assertThrows(IllegalStateException.class, s::getStreamClient);
    }
}

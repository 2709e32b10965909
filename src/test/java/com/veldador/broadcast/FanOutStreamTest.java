/* FanOutStream's rules: the microphone default, config replayed onto new clients, no stream client. */
package com.veldador.broadcast;

import static org.junit.Assert.*;

import android.content.Context;

import com.pedro.common.ConnectChecker;
import com.pedro.encoder.input.sources.audio.*;
import com.pedro.rtmp.rtmp.RtmpClient;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class FanOutStreamTest {
    @Test
    public void micDefaultAndReplayOntoNewClients() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // A ConnectChecker whose every callback returns null, so the clients get a listener that
        // does nothing.
        ConnectChecker none = (ConnectChecker) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {ConnectChecker.class}, (p, m, a) -> null);
        FanOutStream s = new FanOutStream(ctx, null, null, 4, null);
        assertNull(s.getCamera());
        assertTrue(s.getAudioSource() instanceof MicrophoneSource);
        s.prepareVideo(640, 360, 8000, 25);
        RtmpClient first = s.addDestination(none, "x", 3);
        // Polls at most 500 times, 2 ms apart, while the first client has no SPS; the loop ends
        // either way and asserts nothing.
        for (int i = 0; i < 500 && first.getSps() == null; i++) Thread.sleep(2);
        ByteBuffer sps = ByteBuffer.allocate(20);
        // Position 4 of a 20-byte buffer leaves 16 bytes, the limit the later client's SPS must
        // have, while this buffer's own position must stay at 4.
        sps.position(4);
        s.onVideoInfoImp(sps, null, null);
        s.onAudioInfoImp(48000, false);
        assertEquals(4, sps.position());
        assertEquals(48000, first.getSampleRate());
        // A client added after configuration must receive the stored SPS, the sample rate and the
        // height from prepareVideo without further calls.
        RtmpClient second = s.addDestination(none, "x", 5);
        assertEquals(16, second.getSps().limit());
        assertNull(second.getPps());
        assertEquals(48000, second.getSampleRate());
        assertEquals(360, second.getHeight());
        assertEquals(1, s.getKeyframeRequests());
        s.removeAllDestinations();
        // Starting with no destinations and then removing all must leave nothing streaming and no
        // stream client to return.
        s.startStream("");
        s.removeAllDestinations();
        assertFalse(s.isStreaming());
        assertThrows(IllegalStateException.class, s::getStreamClient);
    }
}

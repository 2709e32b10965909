/*
 * Encodes one capture source once and copies every encoded video and audio frame to a changing set
 * of RTMP clients. The encoder callbacks record the latest codec choice, audio format and
 * parameter-set buffers in volatile fields and push them to the clients already present.
 * addDestination replays those stored values onto each new client before connecting it. The client
 * list is the only per-destination state, and it drives the stream lifecycle: the first
 * destination added starts the shared stream, and removing the last one stops it.
 */
package com.veldador.broadcast;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.media.MediaCodec;
import android.util.Size;

import com.pedro.common.AudioCodec;
import com.pedro.common.ConnectChecker;
import com.pedro.common.VideoCodec;
import com.pedro.encoder.input.sources.audio.AudioSource;
import com.pedro.encoder.input.sources.audio.MicrophoneSource;
import com.pedro.encoder.input.sources.audio.MixAudioSource;
import com.pedro.encoder.input.sources.video.Camera2Source;
import com.pedro.encoder.input.sources.video.VideoSource;
import com.pedro.library.base.StreamBase;
import com.pedro.library.util.streamclient.StreamBaseClient;
import com.pedro.rtmp.rtmp.RtmpClient;

import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CollectionUtil;
import unnamed.DefaultsMarker;
import unnamed.Pair;

/**
 * A {@link StreamBase} that fans its encoded video/audio out to several RTMP clients at once.
 *
 * The encoder hooks getVideoDataImp/getAudioDataImp/onVideoInfoImp/onAudioInfoImp forward
 * each encoded frame and codec config to every destination in the list kept here. Every
 * destination receives the same resolution/fps/bitrate that the single encoder produces.
 */
public final class FanOutStream extends StreamBase {

    /**
     * CopyOnWriteArrayList lets the encoder callbacks iterate while destinations are added or
     * removed on another thread. Each loop walks a snapshot, so a client removed during a loop can
     * still receive that one frame.
     */
    private final CopyOnWriteArrayList<RtmpClient> clients = new CopyOnWriteArrayList<>();

    // Last codec settings and codec config from the encoder; replayed onto destinations
    // added later. The config buffers stay null until the encoder reports them.
    private volatile VideoCodec videoCodec = VideoCodec.H264;
    private volatile AudioCodec audioCodec = AudioCodec.AAC;
    private volatile ByteBuffer sps;
    private volatile ByteBuffer pps;
    private volatile ByteBuffer vps;
    /**
     * Stays 0 until onAudioInfoImp runs; addDestination treats a value above 0 as "audio config
     * known".
     */
    private volatile int audioSampleRate;
    private volatile boolean audioStereo = true;

    public FanOutStream(Context context, VideoSource videoSource, AudioSource audioSource) {
        super(context, videoSource, audioSource);
    }

    // Bits 2 and 4 of defaults select the default camera and microphone sources.
    public FanOutStream(Context context, VideoSource videoSource, AudioSource audioSource, int defaults,
            DefaultsMarker marker) throws CameraAccessException {
        // With defaults = 6, both sources are replaced by defaults. With defaults = 2, only the
        // camera is created and the given audioSource is kept.
        this(context, (defaults & 2) != 0 ? new Camera2Source(context) : videoSource,
                (defaults & 4) != 0 ? new MicrophoneSource() : audioSource);
    }

    /**
     * Counts every client in the list whether or not its connection has succeeded, because clients
     * are added before connect is called.
     */
    public int destinationCount() {
        return clients.size();
    }

    /** The camera this stream captures from, or null if the video source is not a camera. */
    public Camera2Source getCamera() {
        VideoSource source = getVideoSource();
        if (source instanceof Camera2Source) {
            return (Camera2Source) source;
        }
        return null;
    }

    /**
     * Add a new RTMP destination, replaying the last known SPS/PPS/VPS and audio config
     * onto the new client. If not already streaming, starts the stream first; otherwise
     * requests a keyframe for the new destination.
     */
    public RtmpClient addDestination(ConnectChecker connectCheckerRtmp, String url, int maxRetries) {
        RtmpClient client = new RtmpClient(connectCheckerRtmp);
        client.setVideoCodec(videoCodec);
        client.setAudioCodec(audioCodec);
        client.setReTries(maxRetries);
        // Resolution and fps come from the base stream's current encoder settings, so every
        // destination is told the same values.
        Pair<Integer, Integer> resolution = encoderResolution();
        client.setVideoResolution(resolution.first, resolution.second);
        client.setFps(encoderFps());
        if (audioSampleRate > 0) {
            client.setAudioInfo(audioSampleRate, audioStereo);
        }
        // Each volatile field is read once into a local, so the null check and the use see the
        // same buffer even if onVideoInfoImp replaces it meanwhile. The client gets duplicates, so
        // reading them never moves the position of the stored copy.
        ByteBuffer s = sps;
        if (s != null) {
            ByteBuffer p = pps;
            ByteBuffer v = vps;
            client.setVideoInfo(s.duplicate(), p != null ? p.duplicate() : null, v != null ? v.duplicate() : null);
        }
        // The client is listed before the stream starts or a keyframe is requested, so the config
        // and keyframe produced in response are forwarded to it by the hooks below. connect runs
        // last, once the client is fully configured.
        clients.add(client);

        // The endpoint is empty because startStreamImp ignores it; each client connects to its own
        // url instead.
        if (!isStreaming()) {
            startStream("");
        } else {
            // With the encoder already running, a fresh keyframe lets the new client start
            // decoding without waiting for the next scheduled one.
            requestKeyframe();
        }
        client.connect(url);
        return client;
    }

    /**
     * disconnect is called even if the client was not in the list. The shared stream stops only
     * when the list has become empty.
     */
    public void removeDestination(RtmpClient client) {
        clients.remove(client);
        client.disconnect();
        if (clients.isEmpty() && isStreaming()) {
            stopStream();
        }
    }

    public void removeAllDestinations() {
        // The list is copied before clearing, so the loop still disconnects every client that was
        // present, while cleared hooks route no new frames to them. Unlike removeDestination, this
        // stops the stream whenever it is running, even if the list was already empty.
        Iterable<RtmpClient> snapshot = CollectionUtil.toList(clients);
        clients.clear();
        for (RtmpClient client : snapshot) {
            client.disconnect();
        }
        if (isStreaming()) {
            stopStream();
        }
    }

    // region StreamBase hooks

    @Override
    public StreamBaseClient getStreamClient() {
        // The single-client accessor of StreamBase has no meaning here, so any caller fails fast.
        throw new IllegalStateException("Use addDestination/removeDestination on FanOutStream");
    }

    @Override
    public void getVideoDataImp(ByteBuffer videoBuffer, MediaCodec.BufferInfo info) {
        // Each client gets its own duplicate, so one client consuming the buffer does not advance
        // the position the next client sees; the BufferInfo object is shared. With no destinations
        // the frame is simply dropped.
        for (RtmpClient client : clients) {
            client.sendVideo(videoBuffer.duplicate(), info);
        }
    }

    @Override
    public void getAudioDataImp(ByteBuffer audioBuffer, MediaCodec.BufferInfo info) {
        // Same per-client duplication as for video.
        for (RtmpClient client : clients) {
            client.sendAudio(audioBuffer.duplicate(), info);
        }
    }

    @Override
    public void onVideoInfoImp(ByteBuffer sps, ByteBuffer pps, ByteBuffer vps) {
        // Keep our own copies for replay onto destinations added later, and send the
        // fresh codec config to every destination already present.
        this.sps = copyBuf(sps);
        this.pps = pps != null ? copyBuf(pps) : null;
        this.vps = vps != null ? copyBuf(vps) : null;
        for (RtmpClient client : clients) {
            client.setVideoInfo(sps.duplicate(), pps != null ? pps.duplicate() : null,
                    vps != null ? vps.duplicate() : null);
        }
    }

    @Override
    public void onAudioInfoImp(int sampleRate, boolean isStereo) {
        // Stored before forwarding, so a destination added concurrently gets the values either
        // from replay in addDestination or from this loop.
        audioSampleRate = sampleRate;
        audioStereo = isStereo;
        for (RtmpClient client : clients) {
            client.setAudioInfo(sampleRate, isStereo);
        }
    }

    @Override
    public void setVideoCodecImp(VideoCodec codec) {
        // Clients added later receive this codec in addDestination.
        videoCodec = codec;
        for (RtmpClient client : clients) client.setVideoCodec(codec);
    }

    @Override
    public void setAudioCodecImp(AudioCodec codec) {
        audioCodec = codec;
        for (RtmpClient client : clients) client.setAudioCodec(codec);
    }

    // Connections are opened per destination in addDestination, so there is nothing to do here.
    @Override
    public void startStreamImp(String endpoint) {
    }

    /**
     * Disconnecting happens per client in removeDestination and removeAllDestinations, so nothing
     * is done here.
     */
    @Override
    public void stopStreamImp() {
    }

    // endregion

    // region Stream-wide controls (apply to the shared encoder/source, not per-destination)

    /** Mutes or unmutes the microphone of the audio source. */
    public void setMicMuted(boolean muted) {
        // Only MicrophoneSource and MixAudioSource are handled; other audio sources are left
        // unchanged. For a mix, muting sets the microphone volume to 0 and unmuting sets it back
        // to 1.
        AudioSource src = getAudioSource();
        if (src instanceof MicrophoneSource) {
            if (muted) {
                ((MicrophoneSource) src).mute();
            } else {
                ((MicrophoneSource) src).unMute();
            }
        } else if (src instanceof MixAudioSource) {
            ((MixAudioSource) src).setMicrophoneVolume(muted ? 0f : 1f);
        }
    }

    /**
     * Converts the base stream's Size into a width/height Pair for RtmpClient.setVideoResolution.
     */
    private Pair<Integer, Integer> encoderResolution() {
        Size resolution = getVideoResolution();
        return new Pair<>(resolution.getWidth(), resolution.getHeight());
    }

    private int encoderFps() {
        return getVideoFps();
    }

    // endregion

    private ByteBuffer copyBuf(ByteBuffer buffer) {
        // Duplicating first keeps put from advancing the caller's buffer. Only the bytes between
        // position and limit are copied: a source at position 4 with limit 20 yields a 16-byte
        // copy, which flip leaves at position 0 with limit 16.
        ByteBuffer src = buffer.duplicate();
        ByteBuffer copy = ByteBuffer.allocate(src.remaining());
        copy.put(src);
        copy.flip();
        return copy;
    }
}

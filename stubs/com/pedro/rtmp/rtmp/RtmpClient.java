/* Stand-in for RootEncoder's RtmpClient: TCP with a "PUBLISH <path>" line, then frame bytes; callbacks on main. */
package com.pedro.rtmp.rtmp;

import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pedro.common.*;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

public class RtmpClient {
    private final ConnectChecker checker;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicLong sentBits = new AtomicLong();
    private final Runnable retry = () -> connect(this.url);
    private final Runnable stats = this::reportStats;
    private volatile VideoCodec videoCodec;
    private volatile AudioCodec audioCodec;
    private volatile int width, height, fps, sampleRate, reTries, maxRetries, attempt;
    private volatile boolean stereo, doingRetry;
    private volatile ByteBuffer sps, pps, vps;
    private volatile String url;
    private volatile OutputStream out;
    private Socket socket;
    private long smoothed;

    public RtmpClient(ConnectChecker checker) {
        this.checker = checker;
    }

    public void setVideoCodec(VideoCodec codec) { videoCodec = codec; }
    public void setAudioCodec(AudioCodec codec) { audioCodec = codec; }
    public void setFps(int fps) { this.fps = fps; }
    public void setReTries(int n) { reTries = maxRetries = n; }
    public void setVideoResolution(int width, int height) { this.width = width; this.height = height; }
    public void setAudioInfo(int sampleRate, boolean isStereo) { this.sampleRate = sampleRate; stereo = isStereo; }
    public void setVideoInfo(ByteBuffer sps, ByteBuffer pps, ByteBuffer vps) { this.sps = sps; this.pps = pps; this.vps = vps; }

    public VideoCodec getVideoCodec() { return videoCodec; }
    public AudioCodec getAudioCodec() { return audioCodec; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getFps() { return fps; }
    public int getSampleRate() { return sampleRate; }
    public boolean isStereo() { return stereo; }
    public ByteBuffer getSps() { return sps; }
    public ByteBuffer getPps() { return pps; }
    public ByteBuffer getVps() { return vps; }

    public void connect(String url) {
        this.url = url;
        doingRetry = true;
        int g;
        synchronized (this) { g = ++attempt; }
        Uri u = Uri.parse(url == null ? "" : url);
        String scheme = u.getScheme(), host = u.getHost(), path = u.getPath();
        if (scheme == null || !scheme.matches("rtmpt?s?") || TextUtils.isEmpty(host) || path == null || path.length() < 2) {
            post(g, () -> checker.onConnectionFailed("Endpoint malformed, should be: rtmp://ip:port/appname/streamname"));
            return;
        }
        int port = u.getPort() != -1 ? u.getPort() : scheme.endsWith("s") ? 443 : scheme.equals("rtmpt") ? 80 : 1935;
        post(g, () -> checker.onConnectionStarted(url));
        Thread t = new Thread(() -> open(g, host, port, path), "RtmpClient");
        t.setDaemon(true);
        t.start();
    }

    // Connects and names the stream: OK is success, AUTH an auth error.
    private void open(int g, String host, int port, String path) {
        Socket s = new Socket();
        try {
            synchronized (this) { if (g != attempt) return; socket = s; }
            s.connect(new InetSocketAddress(host, port), 5000);
            s.setSoTimeout(5000);
            OutputStream o = s.getOutputStream();
            // Sends a plain text line instead of the RTMP handshake and publish commands the
            // library uses, so only the matching ingest in this program understands it.
            o.write(("PUBLISH " + path + "\n").getBytes());
            String reply = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
            if ("AUTH".equals(reply)) {
                close(g);
                post(g, checker::onAuthError);
                return;
            }
            if (!"OK".equals(reply)) throw new IOException("Unexpected reply " + reply);
            synchronized (this) { if (g == attempt) out = o; }
            post(g, () -> {
                sentBits.set(0);
                checker.onConnectionSuccess();
                main.postDelayed(stats, 1000);
            });
        } catch (IOException e) {
            close(g);
            post(g, () -> checker.onConnectionFailed("Error configure stream, " + e.getClass().getSimpleName() + ": " + e.getMessage()));
        }
    }

    public boolean shouldRetry(String reason) {
        return doingRetry && !reason.contains("Endpoint malformed") && reTries > 0;
    }

    public void reConnect(long delay) {
        reTries--;
        close(attempt);
        main.removeCallbacks(stats);
        main.removeCallbacks(retry);
        main.postDelayed(retry, delay);
    }

    public void disconnect() {
        main.removeCallbacks(retry);
        main.removeCallbacks(stats);
        synchronized (this) { close(++attempt); }
        reTries = maxRetries;
        doingRetry = false;
        main.post(checker::onDisconnect);
    }

    /**
     * Writes the buffer's bytes as they are and ignores info, while the library wraps each frame
     * in RTMP chunks timed from info.
     */
    public void sendVideo(ByteBuffer buffer, MediaCodec.BufferInfo info) { send(buffer); }
    public void sendAudio(ByteBuffer buffer, MediaCodec.BufferInfo info) { send(buffer); }

    private void send(ByteBuffer b) {
        int g = attempt;
        OutputStream o = out;
        if (o == null) return;
        byte[] a = new byte[b.remaining()];
        b.get(a);
        try {
            synchronized (o) { o.write(a); }
            sentBits.addAndGet(a.length * 8L);
        } catch (IOException e) {
            if (close(g)) post(g, () -> checker.onConnectionFailed("Error send packet, " + e.getClass().getSimpleName() + ": " + e.getMessage()));
        }
    }

    // Each second while connected: bits sent that second, and a smoothed bitrate.
    private void reportStats() {
        if (out == null) return;
        long bits = sentBits.getAndSet(0);
        smoothed = smoothed == 0 ? bits : (smoothed * 3 + bits) / 4;
        checker.onNewBitrate(bits);
        checker.onStreamingStats(new StreamingStatsReport(smoothed));
        main.postDelayed(stats, 1000);
    }

    // Closes attempt g's socket if g is current; true if one was open.
    private synchronized boolean close(int g) {
        if (g != attempt || socket == null) return false;
        out = null;
        try { socket.close(); } catch (IOException ignored) { }
        socket = null;
        return true;
    }

    private void post(int g, Runnable r) {
        main.post(() -> { if (g == attempt) r.run(); });
    }
}

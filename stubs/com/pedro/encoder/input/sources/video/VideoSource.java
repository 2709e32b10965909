/* Stand-in for RootEncoder's VideoSource: a device yielding synthetic frames. */
package com.pedro.encoder.input.sources.video;

public abstract class VideoSource {
    protected volatile boolean running;
    private int count;

    public void start() { running = true; }
    public void stop() { running = false; }
    public boolean isRunning() { return running; }

    /**
     * Returns synthetic bytes, while library video sources render into a SurfaceTexture.
     */
    public byte[] getFrame(int size) {
        byte[] f = new byte[size];
        int n = count++;
        for (int i = 0; i < size; i++) f[i] = (byte) (n + i);
        return f;
    }
}

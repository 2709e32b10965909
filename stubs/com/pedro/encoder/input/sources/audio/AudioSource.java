/* Stand-in for RootEncoder's AudioSource: a device yielding synthetic frames. */
package com.pedro.encoder.input.sources.audio;

public abstract class AudioSource {
    protected volatile boolean running;
    private int count;

    public void start() { running = true; }
    public void stop() { running = false; }
    public boolean isRunning() { return running; }

    /**
     * Frames are pulled synthetic bytes, while library sources push PCM to a callback.
     */
    public byte[] getFrame(int size) {
        byte[] f = new byte[size];
        int n = count++;
        for (int i = 0; i < size; i++) f[i] = (byte) (n - i);
        return f;
    }
}

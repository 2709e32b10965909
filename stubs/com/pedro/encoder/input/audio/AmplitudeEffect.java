/* Stand-in for RootEncoder's AmplitudeEffect: reportPeaks reports each PCM buffer's peak. */
package com.pedro.encoder.input.audio;

public abstract class AmplitudeEffect {
    protected volatile boolean running = true;

    protected abstract byte[] take();

    protected abstract void onAmplitude(int peak);

    public void reportPeaks() {
        while (running) {
            byte[] pcm = take();
            if (pcm == null) continue;
            int peak = 0;
            for (int i = 0; i + 1 < pcm.length; i += 2) {
                peak = Math.max(peak, Math.abs((short) (pcm[i] & 0xff | pcm[i + 1] << 8)));
            }
            onAmplitude(peak);
        }
    }
}

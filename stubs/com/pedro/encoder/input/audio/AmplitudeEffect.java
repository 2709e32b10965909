/* Stand-in for RootEncoder's AmplitudeEffect: a reports each PCM buffer's peak. */
package com.pedro.encoder.input.audio;

public abstract class AmplitudeEffect {
    protected volatile boolean running = true;

    protected abstract byte[] take();

    protected abstract void onAmplitude(int peak);

    public static void a(AmplitudeEffect e) {
        while (e.running) {
            byte[] pcm = e.take();
            if (pcm == null) continue;
            int peak = 0;
            for (int i = 0; i + 1 < pcm.length; i += 2) {
                peak = Math.max(peak, Math.abs((short) (pcm[i] & 0xff | pcm[i + 1] << 8)));
            }
            e.onAmplitude(peak);
        }
    }
}

/*
 * Bandwidth estimate, its sample counters and the sample window; restarted on a network change.
 */
package unnamed;

import android.content.Context;

public abstract class BandwidthEstimator {
    public int networkType;
    public int streamCount;
    public boolean resetOnNetworkChange;
    public String countryCode;
    public Context context;
    public long bitrateEstimate;
    public long sampleStartMs;
    public long sampleBytes;
    public long totalBytes;
    public long totalElapsedMs;
    public Object clock;
    public SampleWindow sampleWindow;

    public abstract long initialBitrateEstimate(int networkType);

    public abstract void notifyBandwidthSample(int elapsedMs, long bytes, long bitrate);
}

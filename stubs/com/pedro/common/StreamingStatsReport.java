/* Stand-in for RootEncoder's StreamingStatsReport. */
package com.pedro.common;

public class StreamingStatsReport {
    private final long smoothed;

    public StreamingStatsReport(long smoothed) {
        this.smoothed = smoothed;
    }

    public long getSmoothedBitrate() {
        return smoothed;
    }
}

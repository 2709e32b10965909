/* Stand-in for RootEncoder's ConnectChecker: a stream client's callbacks. */
package com.pedro.common;

public interface ConnectChecker {
    void onConnectionStarted(String url);
    void onConnectionSuccess();
    void onConnectionFailed(String reason);
    void onNewBitrate(long bitrate);
    void onDisconnect();
    void onAuthError();
    void onAuthSuccess();
    void onStreamingStats(StreamingStatsReport report);
}

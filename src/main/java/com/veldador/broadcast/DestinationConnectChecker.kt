/*
 * Each instance owns one Destination and updates its status, lastError, reconnectAttempts and
 * bitrateKbps from its client's callbacks. plugin.emit reports the object after each status
 * change, and plugin.stream receives keyframe requests and removals.
 */
package com.veldador.broadcast

import com.pedro.common.ConnectChecker
import com.pedro.common.StreamingStatsReport
import com.pedro.rtmp.rtmp.RtmpClient

// Mirrors the ConnectChecker callbacks into the destination's status and reports
// each change. Retryable failures go to "reconnecting" instead of "failed"; a dead
// destination is removed from the stream on the main handler.
class DestinationConnectChecker(
  private val destination: VeldaDorBroadcastPlugin.Destination,
  private val plugin: VeldaDorBroadcastPlugin
) : ConnectChecker {
  override fun onConnectionStarted(url: String) {
    // Keeps "reconnecting" while a retry restarts the connection, so a retry doesn't look like a
    // fresh connect.
    if (destination.status != "reconnecting") {
      destination.status = "connecting"
    }
    plugin.emit(destination)
  }

  override fun onConnectionSuccess() {
    destination.status = "connected"
    destination.lastError = null
    plugin.stream?.requestKeyframe()
    plugin.emit(destination)
  }

  override fun onConnectionFailed(reason: String) {
    // Without a client there is nothing to retry or remove, so the failure is dropped.
    val client = destination.client ?: return
    // A manual stop never retries; otherwise shouldRetry decides. Each retry waits 5000 ms and
    // adds one to reconnectAttempts, so three retried failures leave it at 3.
    if (!destination.manualStop && client.shouldRetry(reason)) {
      destination.reconnectAttempts += 1
      destination.status = "reconnecting"
      destination.lastError = reason
      plugin.emit(destination)
      client.reConnect(5_000)
      return
    }
    destination.status = "failed"
    // The raw reason is stored while reconnecting; the friendlier text is stored only once the
    // destination has failed.
    destination.lastError = plugin.friendlyError(reason)
    plugin.emit(destination)
    plugin.main.post { handleConnectionFailed(plugin, client) }
  }

  override fun onNewBitrate(bitrate: Long) {
    destination.bitrateKbps = bitrate / 1000
  }

  override fun onDisconnect() {
    // A failed destination keeps its failed status when the client later disconnects.
    if (destination.status != "failed") {
      destination.status = "disconnected"
      plugin.emit(destination)
    }
  }

  override fun onAuthError() {
    destination.status = "failed"
    destination.lastError = "The platform rejected this stream key."
    plugin.emit(destination)
    destination.client?.let { client ->
      plugin.main.post { handleAuthError(plugin, client) }
    }
  }

  override fun onAuthSuccess() = Unit

  override fun onStreamingStats(stats: StreamingStatsReport) {
    // Integer division by 1000 gives kbps: 2_500_999 becomes 2500.
    destination.bitrateKbps = stats.smoothedBitrate / 1000
  }

  companion object {
    fun handleConnectionFailed(
      plugin: VeldaDorBroadcastPlugin,
      client: RtmpClient
    ) {
      // One destination died: pull it out but keep the source fanning to the rest.
      plugin.stream?.removeDestination(client)
    }

    fun handleAuthError(
      plugin: VeldaDorBroadcastPlugin,
      client: RtmpClient
    ) {
      plugin.stream?.removeDestination(client)
    }
  }
}

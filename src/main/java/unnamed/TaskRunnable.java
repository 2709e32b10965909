/*
 * Wraps one of twenty-nine unrelated deferred actions as a Runnable, so any of them can be posted
 * to a Handler or executor through a single type. The constructor captures two operands and a byte
 * selector. run() casts the operands to the types that selector's branch expects and performs that
 * one action on whatever thread executes the task. Case 4 builds a case 5 instance and posts it to
 * a Handler, splitting a routing check from its follow-up. Any selector outside 0 to 28 falls to
 * the default branch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRouting;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.media3.effect.BitmapToHardwareBufferProcessor;
import androidx.media3.effect.DefaultGlFrameProcessor;
import androidx.media3.effect.MultipleInputVideoGraph;
import androidx.media3.transformer.Codec;
import androidx.media3.transformer.EncoderFrameWriter;

import com.getcapacitor.MessageHandler;
import com.getcapacitor.PluginCall;
import com.veldador.broadcast.FanOutStream;
import com.veldador.broadcast.VeldaDorBroadcastPlugin;
import com.pedro.encoder.BaseEncoder;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Runnable that runs one of several small tasks over two captured values,
 * selected by {@link #kind} in {@link #run()}.
 */
public final class TaskRunnable implements Runnable {

    /** Selects which behaviour {@link #run()} executes. */
    public final byte kind;

    /** First captured value. */
    public final Object x;

    /** Second captured value. */
    public final Object y;

    /**
     * Stores the operands without checking them, so a mismatch between kind and operand types
     * only shows up as a ClassCastException once run() executes.
     */
    public TaskRunnable(Object x, Object y, byte kind) {
        this.kind = kind;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        // Each case reads x and y as the types fixed for that kind; values above 28 and
        // negative bytes both take the default branch.
        switch (this.kind) {
            case  0 : {
                TaskQueue queue = (TaskQueue) this.x;
                Runnable runnable = (Runnable) this.y;
                // The finally makes the queue advance to its next entry even when the wrapped
                // runnable throws, so one failing task cannot stall the queue; the exception still
                // propagates after scheduleNext() returns.
                try {
                    runnable.run();
                    return;
                } finally {
                    queue.scheduleNext();
                }
            }
            case  1 : {
                Context context = (Context) this.x;
                ReadySignal signal = (ReadySignal) this.y;
                // The system audio service is stored in the static holder before the signal opens,
                // so any thread released by the signal finds the field already set.
                AudioManagerHolder.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                signal.open();
                return;
            }
            case  2 : {
                AudioEventDispatcher dispatcher = (AudioEventDispatcher) this.x;
                String name = (String) this.y;
                AudioEventListener listener = dispatcher.listener;
                // The listener must be a PlayerComponentListener or the cast throws; one event
                // time is created and given both to sendEvent and to the task, so both carry the
                // same timestamp.
                EventCollector collector = ((PlayerComponentListener) listener).player.eventCollector;
                EventTime eventTime = collector.createEventTime();
                collector.sendEvent(eventTime, 1012, new EventTimeTask(eventTime, name, (byte) 0));
                return;
            }
            case  3 : {
                // Same listener cast as case 2, but the decoder stats go straight to the player's
                // event forwarder instead of through the event collector.
                AudioEventDispatcher dispatcher = (AudioEventDispatcher) this.x;
                DecoderStats stats = (DecoderStats) this.y;
                AudioEventListener listener = dispatcher.listener;
                ((PlayerComponentListener) listener).player.eventForwarder.onDecoderDisabled(stats);
                return;
            }
            case  4 : {
                RoutingChangeListener routingListener = (RoutingChangeListener) this.x;
                AudioRouting audioRouting = (AudioRouting) this.y;
                // getRoutedDevice() may return null when no device is routed; in that case nothing
                // is posted and the task ends quietly.
                AudioDeviceInfo audioDeviceInfo = audioRouting.getRoutedDevice();
                // The follow-up is posted as a case 5 task to the Handler held in the listener's
                // store, so the capability refresh runs on that Handler's thread rather than on
                // the routing callback's thread.
                if (audioDeviceInfo != null) {
                    ((Handler) routingListener.store).post(
                        new TaskRunnable(routingListener, audioDeviceInfo, (byte) 5));
                    return;
                }
                return;
            }
            case  5 : {
                RoutingChangeListener routingListener = (RoutingChangeListener) this.x;
                AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) this.y;
                // Proceeds only while a routing callback is still set on the listener and the sink
                // has a capabilities receiver; otherwise the new device is ignored.
                if ((RoutingCallback) routingListener.extra != null) {
                    SinkHolder holder = (SinkHolder) routingListener.context;
                    OutputSink sink = (OutputSink) holder.sink;
                    CapabilitiesReceiver receiver = sink.capabilitiesReceiver;
                    // Comparing with the last routed device skips the refresh when routing reports
                    // the same device again, and the stored device is updated before capabilities
                    // are rebuilt.
                    if (receiver != null && !audioDeviceInfo.equals(receiver.routedDevice)) {
                        receiver.routedDevice = audioDeviceInfo;
                        Context receiverContext = receiver.context;
                        PlaybackAttributes attributes = receiver.attributes;
                        List list = receiver.currentDevices();
                        // Registering a null receiver subscribes to nothing; it only returns the
                        // current sticky HDMI audio plug intent, or null, so the plug state can be
                        // read synchronously.
                        Intent intent = receiverContext.registerReceiver(
                            null,
                            new IntentFilter("android.media.action.HDMI_AUDIO_PLUG"));
                        // Capabilities are rebuilt from that intent, the playback attributes, the
                        // new device and the current device list, then handed to the receiver.
                        receiver.onCapabilitiesChanged(
                            OutputCapabilities.from(receiverContext, intent, attributes, audioDeviceInfo, list));
                        return;
                    }
                }
                return;
            }
            case  6 : {
                StateHolder holder = (StateHolder) this.x;
                // The transform runs on the current state and the result is stored back before the
                // update task is built, so the task carries exactly the object the holder now
                // holds.
                Object newState = ((StateTransform) this.y).apply(holder.state);
                holder.state = newState;
                StateUpdateTask task = new StateUpdateTask(holder, newState, (byte) 1);
                HandlerWrapper wrapper = (HandlerWrapper) holder.dispatcher;
                // The update is posted only while the handler's looper thread is alive; otherwise
                // it is dropped silently, although the state change above has already been
                // applied.
                if (wrapper.handler.getLooper().getThread().isAlive()) {
                    wrapper.post(task);
                    return;
                }
                return;
            }
            case  7 : {
                // Cases 7, 8, 11, 13, 14 and the default branch only pass an owner and an
                // exception or codec to methods of library classes; the real work happens inside
                // those methods.
                ((BaseEncoder) this.x).onOutputError((IllegalStateException) this.y);
                return;
            }
            case  8 : {
                ((BitmapToHardwareBufferProcessor) this.x).onError((IllegalStateException) this.y);
                return;
            }
            case  9 : {
                LifecycleActivity activity = (LifecycleActivity) this.x;
                ActivityCallback callback = (ActivityCallback) this.y;
                activity.getLifecycle().addObserver(new LifecycleTask(callback, activity, (byte) 0));
                return;
            }
            case 10 : {
                SessionReference reference = (SessionReference) this.x;
                RendererError rendererError = (RendererError) this.y;
                SessionManager manager = reference.manager;
                // A session is acquired only while the manager has outstanding prepare calls and
                // the reference is not released; otherwise the reference gets no session and is
                // not added to the list.
                if (manager.prepareCount != 0 && !reference.released) {
                    Looper looper = manager.playbackLooper;
                    // getClass() acts as a null check: a null playback looper throws
                    // NullPointerException here, before acquireSession is reached.
                    looper.getClass();
                    reference.session = manager.acquireSession(looper, reference.eventDispatcher, rendererError, false);
                    // The reference joins the manager's list only after its session field is set.
                    manager.sessionReferences.add(reference);
                    return;
                }
                return;
            }
            case 11 : {
                ((DefaultGlFrameProcessor) this.x).onError((Exception) this.y);
                return;
            }
            case 12 : {
                VideoCallbackHolder holder = (VideoCallbackHolder) this.x;
                VideoSizeInfo videoSizeInfo = (VideoSizeInfo) this.y;
                ((VideoComponent) holder.target).videoListener.onVideoSizeChanged(videoSizeInfo);
                return;
            }
            case 13 : {
                ((EncoderFrameWriter) this.x).onError((IOException) this.y);
                return;
            }
            case 14 : {
                ((EncoderFrameWriter) this.x).setEncoder((Codec) this.y);
                return;
            }
            case 15 : {
                PlayerImpl player = (PlayerImpl) this.x;
                PlaybackInfoUpdate update = (PlaybackInfoUpdate) this.y;
                boolean positionDiscontinuity = true;
                // The update's operation count is subtracted first, and the rest runs only when
                // the pending count reaches zero; with 3 pending and an update carrying 2, one
                // remains and nothing is applied yet.
                int pending = player.pendingOperationCount -= update.operationCount;
                // A discontinuity is recorded even while operations remain pending, so one seen in
                // an earlier partial update is still reported at zero; a later one overwrites the
                // reason.
                if (update.hasDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason;
                    player.hasPendingDiscontinuity = true;
                }
                if (pending == 0) {
                    MediaTimeline timeline = update.playbackInfo.timeline;
                    boolean wasEmpty = player.playbackInfo.timeline.isEmpty();
                    int mediaItemIndex = -1;
                    // The timeline became empty: drop the masked position.
                    if (!wasEmpty && timeline.isEmpty()) {
                        player.maskingIndex = -1;
                        player.maskingPositionMs = 0L;
                    }
                    // For a non-empty timeline the playlist's child timelines are copied to the
                    // source holders by index; the check enforces exactly one child per holder.
                    if (!timeline.isEmpty()) {
                        List list = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                        Assertions.check(list.size() == player.sourceHolders.size());
                        int n = 0;
                        while (n < list.size()) {
                            ((SourceHolder) player.sourceHolders.get(n)).timeline = (MediaTimeline) list.get(n);
                            ++n;
                        }
                    }
                    // Keeps this initial value unless a position discontinuity is found below.
                    long positionUs = -9223372036854775807L;
                    if (player.hasPendingDiscontinuity) {
                        boolean bothEmpty = update.playbackInfo.timeline.isEmpty()
                            && player.playbackInfo.timeline.isEmpty();
                        boolean samePeriod = update.playbackInfo.periodId.matches(player.playbackInfo.periodId);
                        boolean samePosition = update.playbackInfo.startPositionUs == player.playbackInfo.positionUs;
                        // No discontinuity is reported when both timelines are empty, or when the
                        // period matches and the new start equals the current position; same
                        // period with start 5000000 and position 5000000 gives false.
                        if (bothEmpty || samePeriod && samePosition) {
                            positionDiscontinuity = false;
                        }
                        if (positionDiscontinuity) {
                            mediaItemIndex = player.getCurrentMediaItemIndex();
                            // For content periods the reported position adds the period's offset
                            // to the start position, so start 2000000 with offset 500000 gives
                            // 2500000; ads and empty timelines use the start position unchanged.
                            if (!timeline.isEmpty() && !update.playbackInfo.periodId.isAd()) {
                                // The lookup fills the player's reused period object, and the
                                // offset is read from that object right after.
                                timeline.getPeriodByUid(update.playbackInfo.periodId.periodUid, player.period);
                                positionUs = update.playbackInfo.startPositionUs + player.period.offsetUs;
                            } else {
                                positionUs = update.playbackInfo.startPositionUs;
                            }
                        }
                    } else {
                        // Without a pending discontinuity the index and position stay unset and no
                        // position discontinuity is reported.
                        mediaItemIndex = -1;
                        positionUs = -9223372036854775807L;
                        positionDiscontinuity = false;
                    }
                    // The flag is cleared so the next batch starts fresh, but the pending reason
                    // is left as is and passed to updatePlaybackInfo.
                    player.hasPendingDiscontinuity = false;
                    player.updatePlaybackInfo(update.playbackInfo, 1, positionDiscontinuity,
                        player.pendingDiscontinuityReason, positionUs, mediaItemIndex, false);
                }
                return;
            }
            case 16 : {
                ComponentHandler handler = (ComponentHandler) this.x;
                handler.handle((ComponentEvent) this.y);
                return;
            }
            case 17 : {
                // Cases 17 to 21 only unpack their operands and hand them, with the plugin call,
                // to static helpers of the broadcast plugin; case 18 passes the call before the
                // endpoint.
                DeferredTask task = (DeferredTask) this.x;
                PluginCall call = (PluginCall) this.y;
                VeldaDorBroadcastPlugin.invokeUiTask(task, call);
                return;
            }
            case 18 : {
                String endpoint = (String) this.x;
                PluginCall call = (PluginCall) this.y;
                VeldaDorBroadcastPlugin.probeIngestEndpoint(call, endpoint);
                return;
            }
            case 19 : {
                File file = (File) this.x;
                PluginCall call = (PluginCall) this.y;
                VeldaDorBroadcastPlugin.deleteGalleryFile(file, call);
                return;
            }
            case 20 : {
                VeldaDorBroadcastPlugin plugin = (VeldaDorBroadcastPlugin) this.x;
                PluginCall call = (PluginCall) this.y;
                VeldaDorBroadcastPlugin.clearEditorCacheNow(plugin, call);
                return;
            }
            case 21 : {
                FanOutStream stream = (FanOutStream) this.x;
                PluginCall call = (PluginCall) this.y;
                VeldaDorBroadcastPlugin.removeAllDestinationsNow(stream, call);
                return;
            }
            case 22 : {
                // Cases 22 to 26 each forward one platform metrics event to the reporter's
                // playback session, so the reporting call runs on the thread executing this task.
                MetricsReporter reporter = (MetricsReporter) this.x;
                TrackChangeEvent trackChangeEvent = (TrackChangeEvent) this.y;
                reporter.playbackSession.reportTrackChangeEvent(trackChangeEvent);
                return;
            }
            case 23 : {
                MetricsReporter reporter = (MetricsReporter) this.x;
                NetworkEvent networkEvent = (NetworkEvent) this.y;
                reporter.playbackSession.reportNetworkEvent(networkEvent);
                return;
            }
            case 24 : {
                MetricsReporter reporter = (MetricsReporter) this.x;
                PlaybackErrorEvent playbackErrorEvent = (PlaybackErrorEvent) this.y;
                reporter.playbackSession.reportPlaybackErrorEvent(playbackErrorEvent);
                return;
            }
            case 25 : {
                MetricsReporter reporter = (MetricsReporter) this.x;
                PlaybackMetrics playbackMetrics = (PlaybackMetrics) this.y;
                reporter.playbackSession.reportPlaybackMetrics(playbackMetrics);
                return;
            }
            case 26 : {
                MetricsReporter reporter = (MetricsReporter) this.x;
                PlaybackStateEvent playbackStateEvent = (PlaybackStateEvent) this.y;
                reporter.playbackSession.reportPlaybackStateEvent(playbackStateEvent);
                return;
            }
            case 27 : {
                EventConsumer consumer = (EventConsumer) this.x;
                consumer.accept((MediaEvent) this.y);
                return;
            }
            case 28 : {
                WebView webView = (WebView) this.x;
                String message = (String) this.y;
                MessageHandler.evaluateJavascript(webView, message);
                return;
            }
            default : {
                // Any unmatched selector lands here, so a wrong kind fails with a
                // ClassCastException when x is not a MultipleInputVideoGraph.
                ((MultipleInputVideoGraph) this.x).onError((Exception) this.y);
                return;
            }
        }
    }
}

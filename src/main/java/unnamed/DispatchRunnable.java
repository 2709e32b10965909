/*
 * Carries one target object and a kind code, and run performs one deferred action chosen by the
 * kind. Examples are recreating an activity, counting down pending work, delivering a player
 * message on another thread, loading an emoji font, pushing a fresh audio session id and
 * restarting a bandwidth estimate after a network change. Each case casts the target to its own
 * type and touches only that object, and many cases just call one method on it.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.media3.effect.DefaultHardwareBufferEffectsPipeline;
import androidx.media3.effect.GlTextureFrame;
import androidx.media3.effect.MultipleInputVideoGraph;
import androidx.media3.transformer.CompositionPlayer;
import androidx.media3.transformer.EncoderFrameWriter;
import androidx.media3.transformer.GlEncoderFrameWriter;

import com.pedro.encoder.BaseEncoder;
import com.pedro.encoder.input.audio.AmplitudeEffect;
import com.pedro.encoder.input.audio.MicrophoneManager;
import com.pedro.encoder.input.decoder.BaseDecoder;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.Iterator;
import java.util.Locale;

public final class DispatchRunnable implements Runnable {
    /**
     * Untyped: each case casts it to the type its kind expects, so the creator must pair kind and
     * target correctly, or run throws ClassCastException.
     */
    public final Object target;
    public final byte kind;

    /**
     * Ignores internals, stores only the message and fixes kind 22.
     */
    public DispatchRunnable(PlayerInternals internals, PlayerMessage message) {
        this.kind = 22;
        this.target = message;
    }

    /**
     * Fetches the font, builds a typeface and emoji metadata from it, and reports the outcome to
     * the loader's callback under the loader's lock. Returns without fetching when no callback is
     * set, and cleanUp runs after both success and failure.
     */
    private final void loadFont() {
        FontLoader loader = (FontLoader) this.target;
        synchronized (loader.lock) {
            if (loader.callback == null) {
                return;
            }
        }
        try {
            FontResult font = loader.fetchFont();
            int resultCode = font.resultCode;
            if (resultCode == 2) {
                // briefly takes the loader lock before the result is checked
                synchronized (loader.lock) {
                }
            }
            // Every nonzero code, 2 included, stops the load; the thrown exception reaches the
            // outer catch and so goes to onFailed.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            CompositeHandler metadata;
            try {
                // Each trace section opened below is closed on both the success and the failure
                // path, so sections stay balanced when parsing throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context fontContext = loader.context;
                FontResult[] fonts = new FontResult[]{font};
                Tracing.beginSection("TypefaceCompat.createFromFontInfo");
                Typeface typeface;
                try {
                    typeface = TypefaceSupport.IMPL.createFromFontInfo(fontContext, fonts, 0);
                } finally {
                    Trace.endSection();
                }
                MappedByteBuffer buffer = Helpers.mapFile(loader.context, font.uri);
                // Both the mapped file and the typeface are needed; if either is null the load
                // goes to onFailed.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadata = new CompositeHandler(typeface, MetadataParser.parse(buffer));
                } catch (Throwable createError) {
                    Trace.endSection();
                    throw createError;
                }
                Trace.endSection();
            } catch (Throwable buildError) {
                Trace.endSection();
                throw buildError;
            }
            Trace.endSection();
            synchronized (loader.lock) {
                // The callback is read again under the lock because it can change after the first
                // check; if it is now null the metadata is dropped, yet cleanUp still runs.
                CallbackBase callback = loader.callback;
                if (callback != null) {
                    callback.onLoaded(metadata);
                }
            }
            loader.cleanUp();
        } catch (Throwable error) {
            synchronized (loader.lock) {
                CallbackBase callback = loader.callback;
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
            loader.cleanUp();
        }
    }

    @Override
    public final void run() {
        boolean useRelaunch = true;
        switch (this.kind) {
            case 0:
                Activity activity = (Activity) this.target;
                // An activity that is finishing is left as it is.
                if (!activity.isFinishing()) {
                    Handler handler = RecreateSupport.mainHandler;
                    Method method = RecreateSupport.relaunchMethod;
                    // API 28 and up recreate directly, and so do 26 and 27 when the reflective
                    // relaunch method is absent; every remaining case also needs one of the two
                    // stop methods, or it recreates directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        activity.recreate();
                        return;
                    }
                    if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) && method == null) {
                        activity.recreate();
                        return;
                    } else {
                        if (RecreateSupport.stopMethod == null && RecreateSupport.legacyStopMethod == null) {
                            activity.recreate();
                            return;
                        }
                        try {
                            // Token and main thread are read by reflection; if either is null the
                            // plain recreate is used.
                            Object token = RecreateSupport.tokenField.get(activity);
                            if (token == null) {
                                activity.recreate();
                                return;
                            }
                            Object mainThread = RecreateSupport.mainThreadField.get(activity);
                            if (mainThread == null) {
                                activity.recreate();
                                return;
                            }
                            Application application = activity.getApplication();
                            // The callbacks are registered before the relaunch, and a DeferredTask
                            // holding the token is posted to the main handler. The second
                            // DeferredTask is posted in finally, so it is queued whether the
                            // relaunch returns or throws.
                            RecreationCallbacks callbacks = new RecreationCallbacks(activity);
                            application.registerActivityLifecycleCallbacks(callbacks);
                            handler.post(new DeferredTask(callbacks, token, (byte) 2));
                            // Only 26 and 27 relaunch through the reflective method; on a level
                            // such as 25 the callbacks are registered and then recreate is called.
                            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
                                useRelaunch = false;
                            }
                            try {
                                if (useRelaunch) {
                                    // The arguments go in by position, so their count and order
                                    // must match the method that was found; a mismatch throws, and
                                    // the outer catch falls back to recreate.
                                    method.invoke(mainThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                } else {
                                    activity.recreate();
                                }
                                return;
                            } finally {
                                handler.post(new DeferredTask(application, callbacks, (byte) 3));
                            }
                        } catch (Throwable unused) {
                            activity.recreate();
                            return;
                        }
                    }
                }
                return;
            case 1:
                ((AmplitudeEffect) this.target).reportPeaks();
                return;
            case 2:
                PendingCounter counter = (PendingCounter) this.target;
                // The count changes only under the lock and only until the counter is released.
                // Going from 1 to 0 calls finish; going from 0 to -1 stores an
                // IllegalStateException in error instead of throwing it. The inner synchronized
                // re-enters the same monitor, which Java allows.
                synchronized (counter.lock) {
                    if (!counter.released) {
                        long remaining = counter.pending - 1L;
                        counter.pending = remaining;
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                IllegalStateException countError = new IllegalStateException();
                                synchronized (counter.lock) {
                                    counter.error = countError;
                                }
                            } else {
                                counter.finish();
                            }
                        }
                    }
                }
                return;
            case 3:
                StateForwarder forwarder = (StateForwarder) this.target;
                // Sets the state only when the config is enabled.
                if (forwarder.config.enabled) {
                    forwarder.owner.controller.setState(3, false);
                    return;
                }
                return;
            case 4:
                ((Notifier) this.target).flush();
                return;
            case 5:
                WorkerLoop loop = (WorkerLoop) this.target;
                loop.getClass();
                // Posts only when run on the loop's own thread; from any other thread this case
                // does nothing.
                if (Thread.currentThread() == loop.thread) {
                    loop.post(-1, new CodedAction((byte) 8));
                    return;
                }
                return;
            case 6:
                ((BaseDecoder) this.target).decodeLoop();
                return;
            case 7:
                ((BaseEncoder) this.target).outputLoop();
                return;
            case 8:
                OneShotRunner runner = (OneShotRunner) this.target;
                Runnable pendingTask = runner.pending;
                // The task is cleared only after it returns, so a task that throws stays pending.
                if (pendingTask != null) {
                    pendingTask.run();
                    runner.pending = null;
                }
                return;
            case 9:
                ScheduledJob.runJob((ScheduledJob) this.target);
                return;
            case 10:
                ((CompositionPlayer) this.target).runDeferredStep();
                return;
            case 11:
                AnalyticsDispatcher dispatcher = (AnalyticsDispatcher) this.target;
                EventTime eventTime = dispatcher.currentEventTime();
                // The event is sent before the listeners are released, so they still receive it.
                dispatcher.sendEvent(eventTime, 1028, new EventTimeTask(eventTime, (byte) 0));
                dispatcher.listeners.release();
                return;
            case 12:
                SilenceTracker tracker = (SilenceTracker) this.target;
                // Once skippedDuration reaches 300000 the renderer is flagged and the count is
                // reset to zero; smaller values are left as they are.
                if (tracker.skippedDuration >= 300000) {
                    ((AudioTrackRenderer) tracker.host.renderer).hasPendingReportedSkippedSilence = true;
                    tracker.skippedDuration = 0L;
                    return;
                }
                return;
            case 13:
                Registration registration = (Registration) this.target;
                // The removed flag makes this run once: a second run neither calls onRemoved nor
                // removes the entry again.
                if (!registration.removed) {
                    RemovalCallback removalCallback = registration.callback;
                    if (removalCallback != null) {
                        removalCallback.onRemoved(registration.key);
                    }
                    registration.registry.entries.remove(registration);
                    registration.removed = true;
                    return;
                }
                return;
            case 14:
                ((ResultSink) this.target).complete(null);
                return;
            case 15:
                ((WakeupListener) this.target).onWakeup();
                return;
            case 16:
                DefaultHardwareBufferEffectsPipeline.releaseTarget((PipelineTarget) this.target);
                return;
            case 17:
                ((QueuedWork) this.target).execute();
                return;
            case 18:
                ((EndListener) this.target).onEnded();
                return;
            case 19:
                ((FrameProcessor) this.target).listener.onFrameAvailableForRendering();
                return;
            case 20:
                ((EncoderFrameWriter.Listener) this.target).onEndOfStream();
                return;
            case 21:
                PlayerCore core = (PlayerCore) this.target;
                ThreadPairedValue holder = core.sessionIdHolder;
                Context context = core.context;
                int audioSessionId = SystemServices.audioManager(context).generateAudioSessionId();
                // A result of -1 is stored as 0 before the comparison.
                if (audioSessionId == -1) {
                    audioSessionId = 0;
                }
                holder.getClass();
                Looper myLooper = Looper.myLooper();
                Object currentValue;
                // Reads the value kept for the calling looper; checkState fails when this runs on
                // neither the primary nor the secondary looper.
                if (myLooper == ((LooperHandler) holder.primaryHandler).handler.getLooper()) {
                    currentValue = holder.primaryValue;
                } else {
                    Helpers.checkState(myLooper == ((LooperHandler) holder.secondaryHandler).handler.getLooper());
                    currentValue = holder.secondaryValue;
                }
                // Nothing happens unless the id changed. For a held 0 and a new 17, this stores 17
                // as the secondary value, posts it to the primary looper and sends message 40 with
                // 17 as arg1.
                if ((Integer) currentValue != audioSessionId) {
                    Integer sessionId = audioSessionId;
                    holder.secondaryValue = sessionId;
                    ValueUpdateTask update = new ValueUpdateTask(holder, sessionId, (byte) 0);
                    LooperHandler primary = (LooperHandler) holder.primaryHandler;
                    // The update is dropped if the primary looper's thread is no longer alive.
                    if (primary.handler.getLooper().getThread().isAlive()) {
                        primary.post(update);
                    }
                    LooperHandler playerHandler = core.internals.handler;
                    playerHandler.getClass();
                    Handler rawHandler = playerHandler.handler;
                    PooledMessage pooled = LooperHandler.obtain();
                    Message message = rawHandler.obtainMessage(40, audioSessionId, 0);
                    pooled.message = message;
                    message.getClass();
                    // Sent at the front of the queue so the player handles the new id before
                    // messages already waiting.
                    rawHandler.sendMessageAtFrontOfQueue(message);
                    pooled.recycle();
                }
                return;
            case 22:
                PlayerMessage playerMessage = (PlayerMessage) this.target;
                try {
                    // acquires and releases the message lock before delivery
                    synchronized (playerMessage) {
                    }
                    // markAsProcessed(true) runs in finally, so the message counts as processed
                    // even when the handler throws.
                    try {
                        playerMessage.target.handleMessage(playerMessage.type, playerMessage.payload);
                    } finally {
                        playerMessage.markAsProcessed(true);
                    }
                } catch (PlaybackFailure failure) {
                    CallbackBase.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", failure);
                    throw new RuntimeException(failure);
                }
                return;
            case 23:
                loadFont();
                return;
            case 24:
                Iterator it = ((ListenerHub) this.target).listeners.iterator();
                if (it.hasNext()) {
                    it.next().getClass();
                    Failures.unsupported();
                }
                return;
            case 25:
                ((GlEncoderFrameWriter.Listener) this.target).onEndOfStream();
                return;
            case 26:
                ((GlTextureFrame) this.target).release();
                return;
            case 27:
                ((MicrophoneManager) this.target).readLoop();
                return;
            case 28:
                ((MultipleInputVideoGraph) this.target).releaseGlObjects();
                return;
            default:
                NetworkTypeCallback networkCallback = (NetworkTypeCallback) this.target;
                // When the reference returns null, nothing is done.
                MeterHandle meterHandle = (MeterHandle) networkCallback.ownerRef.get();
                if (meterHandle != null) {
                    int networkType = networkCallback.source.currentNetworkType();
                    BandwidthEstimator estimator = meterHandle.meter;
                    synchronized (estimator) {
                        int previousType = estimator.networkType;
                        // Acts only on the first known type or when resets are enabled; the same
                        // type with a country already set returns early.
                        if (previousType == 0 || estimator.resetOnNetworkChange) {
                            if (previousType == networkType && estimator.countryCode != null) {
                                return;
                            }
                            // The new type is recorded before the check below, so types 1, 0 and 8
                            // are stored without resetting the estimate.
                            estimator.networkType = networkType;
                            if (networkType == 1 || networkType == 0 || networkType == 8) {
                                return;
                            }
                            // The country is resolved once. It comes from TelephonyManager's
                            // network country, or from the default locale when there is no
                            // context, no TelephonyManager or an empty code.
                            if (estimator.countryCode == null) {
                                Context meterContext = estimator.context;
                                if (meterContext == null) {
                                    estimator.countryCode = StringUtil.normalize(Locale.getDefault().getCountry());
                                } else {
                                    TelephonyManager telephonyManager = (TelephonyManager) meterContext.getSystemService(Context.TELEPHONY_SERVICE);
                                    String countryIso;
                                    if (telephonyManager == null || (countryIso = telephonyManager.getNetworkCountryIso()) == null || TextUtils.isEmpty(countryIso)) {
                                        countryIso = Locale.getDefault().getCountry();
                                    }
                                    estimator.countryCode = StringUtil.normalize(countryIso);
                                }
                            }
                            // The estimate restarts from the initial value for the new type.
                            estimator.bitrateEstimate = estimator.initialBitrateEstimate(networkType);
                            estimator.clock.getClass();
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            // Elapsed time counts only while streamCount is above 0: sampleStartMs
                            // 1000 and now 1500 give 500, otherwise 0. The pending bytes are
                            // reported with the new estimate, and then the counters restart from
                            // zero.
                            estimator.notifyBandwidthSample(estimator.streamCount > 0 ? (int) (elapsedRealtime - estimator.sampleStartMs) : 0, estimator.sampleBytes, estimator.bitrateEstimate);
                            estimator.sampleStartMs = elapsedRealtime;
                            estimator.sampleBytes = 0L;
                            estimator.totalBytes = 0L;
                            estimator.totalElapsedMs = 0L;
                            SampleWindow sampleWindow = estimator.sampleWindow;
                            // Clearing the samples and resetting sortOrder, nextIndex and
                            // totalWeight leaves the window empty for samples taken on the new
                            // network.
                            sampleWindow.samples.clear();
                            sampleWindow.sortOrder = -1;
                            sampleWindow.nextIndex = 0;
                            sampleWindow.totalWeight = 0;
                            return;
                        }
                        return;
                    }
                }
                return;
        }
    }

    public DispatchRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }
}

/*
 * Keeps the app in the foreground with an ongoing notification while the screen is streamed. The
 * service lifecycle is linked to the rest of the app through two static callbacks rather than a
 * binder. Companion.start stores a one-shot onReady task and starts the service; onStartCommand
 * then posts the notification, declares media-projection use (plus microphone use when asked), and
 * runs and clears onReady. The notification's stop action starts the service again with
 * ACTION_STOP, which runs onStopRequested and stops the service. Because the callbacks are static,
 * they outlive any single service instance.
 */
package com.veldador.broadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import unnamed.DefaultsMarker;
import unnamed.DeferredTask;
import unnamed.ForegroundServiceCompat;
import unnamed.TextUtil;

/**
 * Foreground service shown while the screen is streamed live.
 *
 * Callers register an onReady callback that runs once the service has tried to post its
 * foreground notification, and an onStopRequested callback that runs when the user taps
 * the notification's stop action.
 */
public final class ScreenCaptureService extends Service {
    /**
     * Matched in onStartCommand and carried by the notification's stop PendingIntent, which routes
     * the tap back into this service.
     */
    public static final String ACTION_STOP = "com.veldador.broadcast.ACTION_STOP_LIVE";
    public static final String EXTRA_WITH_MIC = "withMic";

    private static final String CHANNEL_ID = "veldador_live";
    private static final String TAG = "VeldaDorScreen";
    private static final int NOTIFICATION_ID = 7301;

    /**
     * Static so Companion can set them before any service instance exists; volatile so a write
     * from any thread is seen by onStartCommand.
     */
    private static volatile DeferredTask onReady = null;
    private static volatile DeferredTask onStopRequested = null;

    public static final Companion Companion = new Companion(null);

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created on the first call only; later calls reuse the existing one.
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID, "Live streaming", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("Shown while your screen is being streamed live");
            manager.createNotificationChannel(channel);
        }
        // Request codes 1 and 2 keep the stop and open PendingIntents distinct from each other.
        PendingIntent stopIntent = PendingIntent.getService(
                this,
                1,
                new Intent(this, ScreenCaptureService.class).setAction(ACTION_STOP),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // If the package has no launch activity, openIntent is null and tapping the notification
        // body opens nothing.
        PendingIntent openIntent = launchIntent == null ? null : PendingIntent.getActivity(
                this,
                2,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        return new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.presence_video_online)
                .setContentTitle("You're live")
                .setContentText("VeldaDor Live is streaming your screen.")
                .setOngoing(true)
                .setContentIntent(openIntent)
                .addAction(new Notification.Action.Builder(null, "Stop live", stopIntent).build())
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not a bound service — communication is via the static onReady/onStopRequested
        // callbacks, not via a Binder.
        return null;
    }

    @Override
    public void onDestroy() {
        // STOP_FOREGROUND_REMOVE also takes the notification down.
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as a normal start, not a stop. onStopRequested is never cleared
        // here, so it runs on every stop tap.
        if (TextUtil.equal(intent != null ? intent.getAction() : null, ACTION_STOP)) {
            DeferredTask stop = onStopRequested;
            if (stop != null) stop.invoke();
            stopSelf();
            return START_NOT_STICKY;
        }

        // Missing intent or extra means no microphone type is declared.
        boolean withMic = intent != null && intent.getBooleanExtra(EXTRA_WITH_MIC, false);

        // From API 29 the foreground service type is passed; the microphone type is only
        // added from API 30 when the microphone is captured.
        try {
            Notification notification = buildNotification();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int typeMask = ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION;
                if (withMic && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    typeMask |= ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE;
                }
                ForegroundServiceCompat.start(this, notification, typeMask);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
        } catch (Exception e) {
            // The failure is only logged, so onReady below still runs; the callback alone does not
            // tell the caller whether the foreground start succeeded.
            Log.e(TAG, "startForeground failed", e);
        }

        // Cleared before invoking, so the task runs once even if onStartCommand is delivered
        // again.
        DeferredTask ready = onReady;
        if (ready != null) {
            onReady = null;
            ready.invoke();
        }
        return START_NOT_STICKY;
    }

    public static final class Companion {
        private Companion() { }

        /**
         * Used by the static Companion field, which passes null; it just delegates to the private
         * constructor.
         */
        public Companion(DefaultsMarker marker) {
            this();
        }

        public DeferredTask getOnReady() {
            return onReady;
        }

        public DeferredTask getOnStopRequested() {
            return onStopRequested;
        }

        public void setOnReady(DeferredTask task) {
            onReady = task;
        }

        public void setOnStopRequested(DeferredTask task) {
            onStopRequested = task;
        }

        /**
         * Start the service as a foreground service; [onReady] runs from onStartCommand
         * after the service has tried to enter the foreground.
         */
        public void start(Context context, boolean withMic, DeferredTask onReady) {
            // Stored before the service is started so onStartCommand finds it. A second start
            // before the first command arrives replaces the earlier task.
            setOnReady(onReady);
            Intent intent = new Intent(context, ScreenCaptureService.class)
                    .putExtra(ScreenCaptureService.EXTRA_WITH_MIC, withMic);
            context.startForegroundService(intent);
        }

        public void stop(Context context) {
            // Dropping the pending onReady keeps it from firing for a service that is being
            // stopped; onStopRequested is kept.
            setOnReady(null);
            context.stopService(new Intent(context, ScreenCaptureService.class));
        }
    }
}

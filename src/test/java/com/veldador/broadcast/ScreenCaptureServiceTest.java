/* ScreenCaptureService's rules: the live notification, onReady once, the Stop live action, stop. */
package com.veldador.broadcast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.*;
import android.content.Intent;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DeferredTask;

@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ScreenCaptureService.Companion svc = ScreenCaptureService.Companion;

    private static DeferredTask counter(AtomicInteger n) {
        return new DeferredTask(new Handler(getMainLooper()), (Runnable) n::incrementAndGet, (byte) 0);
    }

    @Test
    public void startShowsLiveNotificationAndRunsOnReadyOnce() {
        AtomicInteger ready = new AtomicInteger();
        svc.start(app, true, counter(ready));
        Intent started = shadowOf(app).getNextStartedService();
        assertTrue(started.getBooleanExtra("withMic", false));
        ScreenCaptureService s = Robolectric.buildService(ScreenCaptureService.class).create().get();
        assertEquals(Service.START_NOT_STICKY, s.onStartCommand(started, 0, 1));
        s.onStartCommand(null, 0, 2);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ready.get());
        assertNull(svc.getOnReady());
        Notification n = shadowOf(s).getLastForegroundNotification();
        assertEquals(7301, shadowOf(s).getLastForegroundNotificationId());
        assertEquals("You're live", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Stop live", n.actions[0].title);
        assertNotEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("veldador_live");
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
    }

    @Test
    public void stopActionRunsOnStopRequestedOnEveryTap() {
        AtomicInteger stops = new AtomicInteger(), ready = new AtomicInteger();
        svc.setOnStopRequested(counter(stops));
        svc.setOnReady(counter(ready));
        Intent stop = new Intent(app, ScreenCaptureService.class).setAction(ScreenCaptureService.ACTION_STOP);
        ScreenCaptureService s = Robolectric.buildService(ScreenCaptureService.class).create().get();
        s.onStartCommand(stop, 0, 1);
        s.onStartCommand(stop, 0, 2);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, stops.get());
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertNull(shadowOf(s).getLastForegroundNotification());
        assertNotNull(svc.getOnReady());
        svc.stop(app);
        assertNull(svc.getOnReady());
        assertNotNull(svc.getOnStopRequested());
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertEquals(0, ready.get());
    }
}

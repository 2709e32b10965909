/*
 * The example host: plays Capacitor's and the Android system's part for the plugin under Robolectric.
 * Reads one line at a time: `methodName {json}` is a JavaScript call; `consent allow|deny`, `system-stop`,
 * `tap-stop` and `wait <ms>` are the system's side. Prints one line per resolve, reject and event.
 */
import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Looper;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.veldador.broadcast.ScreenCaptureService;
import com.veldador.broadcast.SystemMicrophone;
import com.veldador.broadcast.SystemProjection;
import com.veldador.broadcast.VeldaDorBroadcastPlugin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import unnamed.ActivityOutcome;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs as a single JUnit test under Robolectric, so framework classes and the SystemMicrophone
 * shadow are in place; main runs it through JUnitCore and exits 0 only when the test finished
 * without failure, so a script feeding stdin can check the exit code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemMicrophone.class)
public class ExampleHost {
    /**
     * The Robolectric activity; pass polls it for services the plugin asked to start or stop.
     */
    private Activity activity;
    /**
     * Controller of the one ScreenCaptureService instance, or null while none runs; startService
     * creates it on the first start intent and pass destroys it once the service is stopped.
     */
    private ServiceController<ScreenCaptureService> service;
    /**
     * Calls sent to the plugin that are not done yet; pass prints each one once and then drops it.
     */
    private final List<PluginCall> pending = new ArrayList<>();

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(ExampleHost.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * Synchronized because listener events can print from plugin threads while pass prints on the
     * test thread; the flush lets a reader on the pipe see each line at once.
     */
    private static synchronized void print(String line) {
        System.out.println(line);
        System.out.flush();
    }

    @Test
    public void host() throws Exception {
        // setup() takes the activity through create, start and resume, so the plugin has a live
        // activity and content view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bridge bridge = new Bridge(activity);
        // The id is read from the plugin's annotation, so callPluginMethod routes by the same name
        // the bridge registered.
        String pluginId = VeldaDorBroadcastPlugin.class.getAnnotation(CapacitorPlugin.class).name();
        VeldaDorBroadcastPlugin plugin = (VeldaDorBroadcastPlugin) bridge.registerPlugin(VeldaDorBroadcastPlugin.class).getInstance();
        for (String event : new String[] { "destinationStatus", "sourceEnded" }) {
            plugin.addListener(event, data -> print("event " + event + " " + data));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // At most two parts, so JSON that contains spaces stays whole; for example
            // "addDestination {"id": "a"}" gives the method addDestination and the JSON as arg.
            String[] words = line.trim().split("\\s+", 2);
            String arg = words.length > 1 ? words[1] : "";
            switch (words[0]) {
            // Blank lines and a lone "#" word skip the settle step below; "#note" without a space
            // falls through to default as a method name.
            case "":
            case "#":
                continue;
            case "consent":
                // Any argument other than exactly "allow" counts as a denial.
                plugin.handleActivityResult(outcome(arg.equals("allow")));
                break;
            case "system-stop":
                MediaProjection projection = plugin.getProjection();
                // Stops the object returned by getProjection(), as the system would; nothing
                // happens when the plugin holds no projection.
                if (projection != null) projection.getProjection().stop();
                break;
            case "tap-stop":
                Notification n = service == null ? null : shadowOf(service.get()).getLastForegroundNotification();
                // Replays the first action of the service's last foreground notification by
                // delivering its PendingIntent's saved intent through startService, as a tap
                // would; nothing happens without a service or a notification.
                if (n != null) startService(shadowOf(n.actions[0].actionIntent).getSavedIntent());
                break;
            case "wait":
                // The continue skips the settle step, so only the given time passes.
                pass(Long.parseLong(arg));
                continue;
            default:
                // Any other word is a plugin method, and an empty argument becomes "{}". The call
                // joins pending before dispatch, so even a call that resolves at once is printed.
                PluginCall call = new PluginCall(words[0], new JSObject(arg.isEmpty() ? "{}" : arg));
                pending.add(call);
                bridge.callPluginMethod(pluginId, words[0], call);
            }
            // After each command 300 ms pass, then up to 100 more 100 ms steps (10 s) while calls
            // remain; a call still open after that stays in pending and is printed whenever a
            // later pass sees it done.
            pass(300);
            for (int i = 0; i < 100 && !pending.isEmpty(); i++) pass(100);
        }
    }

    /** Lets ms pass, on the paused main looper and for the plugin's threads alike. */
    private void pass(long ms) throws InterruptedException {
        // Time moves in 20 ms slices; pass(300) runs 15. The real sleep lets executor threads run,
        // and idleFor advances the paused main looper by the same amount.
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (Intent i; (i = shadowOf(activity).getNextStartedService()) != null; ) startService(i);
            // A stop request through the activity, or the service stopping itself, destroys the
            // controller, so the next start intent builds a fresh service.
            if (shadowOf(activity).getNextStoppedService() != null || service != null && shadowOf(service.get()).isStoppedBySelf()) {
                if (service != null) service.destroy();
                service = null;
            }
            pending.removeIf(call -> {
                if (!call.isDone()) return false;
                print(call.getError() == null ? "resolve " + call.getMethodName() + " " + call.getResult()
                        : "reject " + call.getMethodName() + " " + call.getError());
                return true;
            });
        }
    }

    private void startService(Intent intent) {
        // The service is built and created once; later intents reach the same instance until pass
        // destroys it.
        if (service == null) service = Robolectric.buildService(ScreenCaptureService.class, intent).create();
        service.withIntent(intent).startCommand(0, 1);
    }

    private static ActivityOutcome outcome(boolean allowed) {
        // Consent carries SystemProjection.consentData() as the result intent; a denial returns
        // RESULT_CANCELED with no data, which onScreenConsent rejects.
        Intent data = allowed ? SystemProjection.consentData() : null;
        return new ActivityOutcome() {
            @Override public int getResultCode() { return allowed ? Activity.RESULT_OK : Activity.RESULT_CANCELED; }
            @Override public Intent getData() { return data; }
        };
    }
}

/*
 * Stand-in for Capacitor's Bridge: registers plugins by their @CapacitorPlugin name and dispatches each call
 * on the plugin thread, as a call from JavaScript arrives.
 */
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import unnamed.PluginCallTask;

public class Bridge {
    private final Activity activity;
    private final Map<String, PluginHandle> plugins = new HashMap<>();
    private final Handler taskHandler;

    public Bridge(Activity activity) {
        this.activity = activity;
        HandlerThread thread = new HandlerThread("CapacitorPlugins");
        thread.start();
        taskHandler = new Handler(thread.getLooper());
    }

    public Context getContext() { return activity; }

    public Activity getActivity() { return activity; }

    public PluginHandle registerPlugin(Class<? extends Plugin> type) throws ReflectiveOperationException {
        PluginHandle handle = new PluginHandle(this, type.getDeclaredConstructor().newInstance());
        plugins.put(type.getAnnotation(CapacitorPlugin.class).name(), handle);
        return handle;
    }

    public void callPluginMethod(String pluginId, String methodName, PluginCall call) {
        taskHandler.post(new PluginCallTask(this, plugins.get(pluginId), methodName, call, (byte) 0));
    }

    // The dispatch task: an unknown method is logged; a failure inside the plugin method is rethrown.
    public static void runPluginMethod(Bridge bridge, PluginHandle handle, String methodName, PluginCall call) {
        try {
            handle.invoke(methodName, call);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            Log.e("Capacitor", "No method " + methodName, e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}

/*
 * Stand-in for Capacitor's Plugin base class: context from the Bridge, events to the listeners the host added,
 * and activity results routed to the plugin's @ActivityCallback method.
 */
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.getcapacitor.annotation.ActivityCallback;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class Plugin {
    private Bridge bridge;
    private final Map<String, List<Consumer<JSObject>>> listeners = new ConcurrentHashMap<>();
    private PluginCall pendingCall;
    private String pendingCallback;

    public void setBridge(Bridge bridge) { this.bridge = bridge; }

    public Context getContext() { return bridge.getContext(); }

    public Activity getActivity() { return bridge.getActivity(); }

    public void addListener(String eventName, Consumer<JSObject> listener) {
        listeners.computeIfAbsent(eventName, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    protected void notifyListeners(String eventName, JSObject data) {
        for (Consumer<JSObject> l : listeners.getOrDefault(eventName, List.of())) l.accept(data);
    }

    protected void startActivityForResult(PluginCall call, Intent intent, String callbackName) {
        pendingCall = call;
        pendingCallback = callbackName;
        getActivity().startActivityForResult(intent, 0);
    }

    /** The host hands the launched activity's result back; it reaches the saved call's callback. */
    public void handleActivityResult(Object result) throws ReflectiveOperationException {
        PluginCall call = pendingCall;
        pendingCall = null;
        for (Method m : getClass().getDeclaredMethods()) {
            if (m.getName().equals(pendingCallback) && m.isAnnotationPresent(ActivityCallback.class)) {
                m.setAccessible(true);
                m.invoke(this, call, result);
            }
        }
    }
}

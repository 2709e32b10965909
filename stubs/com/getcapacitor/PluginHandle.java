/* Stand-in for Capacitor's PluginHandle: holds one plugin instance and calls its methods by name. */
package com.getcapacitor;

import java.lang.reflect.InvocationTargetException;

public class PluginHandle {
    private final Plugin instance;

    public PluginHandle(Bridge bridge, Plugin instance) {
        this.instance = instance;
        instance.setBridge(bridge);
    }

    public Plugin getInstance() { return instance; }

    public void invoke(String methodName, PluginCall call)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        instance.getClass().getMethod(methodName, PluginCall.class).invoke(instance, call);
    }
}

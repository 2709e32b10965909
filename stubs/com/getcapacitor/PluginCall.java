/* Stand-in for Capacitor's PluginCall: the arguments of one JavaScript call and the outcome the plugin gives it. */
package com.getcapacitor;

public class PluginCall {
    private final String methodName;
    private final JSObject data;
    private volatile JSObject result;
    private volatile String error;
    private volatile boolean done;

    public PluginCall(String methodName, JSObject data) {
        this.methodName = methodName;
        this.data = data;
    }

    public String getMethodName() { return methodName; }

    /**
     * A non-string value comes back as its text here, while Capacitor's PluginCall returns null
     * for it.
     */
    public String getString(String key) {
        return data.has(key) && !data.isNull(key) ? data.optString(key) : null;
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        Object v = data.opt(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public Integer getInt(String key, Integer defaultValue) {
        Object v = data.opt(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    public void resolve() { resolve(new JSObject()); }

    public void resolve(JSObject value) {
        result = value;
        done = true;
    }

    public void reject(String message) {
        error = message;
        done = true;
    }

    public boolean isDone() { return done; }

    public JSObject getResult() { return result; }

    public String getError() { return error; }
}

/* Stand-in for Capacitor's JSObject: a JSONObject whose typed puts chain and throw nothing checked. */
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {
    public JSObject() { }

    public JSObject(String json) throws JSONException {
        super(json);
    }

    /**
     * A failed put throws IllegalArgumentException here; Capacitor's JSObject ignores the
     * JSONException instead.
     */
    private JSObject set(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public JSObject put(String key, boolean value) { return set(key, value); }

    @Override
    public JSObject put(String key, int value) { return set(key, value); }

    @Override
    public JSObject put(String key, long value) { return set(key, value); }

    public JSObject put(String key, String value) { return set(key, value); }
}

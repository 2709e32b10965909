/*
 * Stand-in for the Capacitor Browser plugin's BrowserControllerActivity: the activity that hosts
 * the browser and holds the relay to its plugin.
 */
package com.capacitorjs.plugins.browser;

import android.app.Activity;

import unnamed.BrowserEventRelay;

public class BrowserControllerActivity extends Activity {
    public BrowserEventRelay eventRelay;
}

/*
 * Stand-in for the Capacitor Browser plugin's BrowserPlugin; it keeps the names of the events it
 * would notify to its listeners.
 */
package com.capacitorjs.plugins.browser;

import java.util.ArrayList;
import java.util.List;

public class BrowserPlugin {
    public final List<String> notified = new ArrayList<>();

    public void onBrowserEvent(int event) {
        if (event == 1) {
            notified.add("browserPageLoaded");
        } else if (event == 2) {
            notified.add("browserFinished");
        }
    }
}

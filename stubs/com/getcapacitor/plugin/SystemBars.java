/* Stand-in for Capacitor's SystemBars plugin: keeps the style set for each system bar. */
package com.getcapacitor.plugin;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;

public class SystemBars extends Plugin {
    public String statusBarStyle;
    public String navigationBarStyle;

    // The setStyle task: "" styles both bars, else the named one.
    public void setStyle(String style, String bar, PluginCall call) {
        if (bar.isEmpty() || bar.equals("StatusBar")) statusBarStyle = style;
        if (bar.isEmpty() || bar.equals("NavigationBar")) navigationBarStyle = style;
        call.resolve();
    }
}

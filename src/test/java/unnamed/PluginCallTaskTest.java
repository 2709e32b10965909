/* Tests PluginCallTask's kinds 0 and 3. */
package unnamed;

import static org.junit.Assert.*;

import com.getcapacitor.*;
import com.getcapacitor.plugin.SystemBars;
import org.junit.Test;

/**
 * PluginCallTask runs one plugin action: kind 0 calls a named method on the plugin behind a
 * PluginHandle, and the four-argument form applies a style to the named system bar; both resolve
 * their call.
 */
public class PluginCallTaskTest {
    public static class Echo extends Plugin {
        public void ping(PluginCall call) { call.resolve(); }
    }

    @Test
    public void bridgeAndSystemBars() {
        PluginCall ping = new PluginCall("ping", new JSObject()), style = new PluginCall("setStyle", new JSObject());
        new PluginCallTask(null, new PluginHandle(null, new Echo()), "ping", ping, (byte) 0).run();
        SystemBars bars = new SystemBars();
        new PluginCallTask(bars, "DARK", "StatusBar", style).run();
        assertTrue(ping.isDone() && style.isDone() && bars.statusBarStyle == "DARK" && bars.navigationBarStyle == null);
    }
}

/*
 * Defers one plugin action so it can run later as a Runnable. The kind byte picks the target: 0
 * goes to the bridge, 1 saves a recording, 2 handles screen-capture consent and any other value
 * goes to SystemBars. owner, ref and label are plain Objects whose meaning depends on kind, and
 * they are cast back to their types in run.
 */
package unnamed;

import android.content.Intent;

import com.getcapacitor.Bridge;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginHandle;
import com.getcapacitor.plugin.SystemBars;
import com.veldador.broadcast.FanOutStream;
import com.veldador.broadcast.VeldaDorBroadcastPlugin;

import java.io.File;

public final class PluginCallTask implements Runnable {
    public final byte kind;
    public final Object owner;
    public final Object label;
    public final Object ref;
    public final PluginCall call;

    /**
     * Fixes kind 3 and stores style in label and bar in ref, which run passes back to SystemBars
     * in that order.
     */
    public PluginCallTask(SystemBars bars, String style, String bar, PluginCall call) {
        this.kind = 3;
        this.owner = bars;
        this.label = style;
        this.ref = bar;
        this.call = call;
    }

    @Override
    public void run() {
        switch(this.kind) {
        case 0:
            Bridge.runPluginMethod((Bridge)owner, (PluginHandle)ref, (String)label, call);
            return;
        case 1:
            VeldaDorBroadcastPlugin.saveRecording((FanOutStream)owner, (VeldaDorBroadcastPlugin)ref, (File)label, call);
            return;
        case 2:
            VeldaDorBroadcastPlugin.consentScreenCapture((VeldaDorBroadcastPlugin)owner, (ActivityOutcome)ref, (Intent)label, call);
            return;
        default:
            ((SystemBars)owner).setStyle((String)label, (String)ref, call);
        }
    }

    /**
     * Arguments come in the order owner, ref, label; the caller must match their types to the
     * kind, or the casts in run fail.
     */
    public PluginCallTask(Object owner, Object ref, Object label, PluginCall call, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.ref = ref;
        this.label = label;
        this.call = call;
    }
}

/*
 * One deferred action over two operands, picked by kind. invoke may run any number of times: 0 posts b to
 * Handler a, 1 stops the plugin's projection, 2 hands the relaunch token b to the callbacks a, 3 unregisters
 * the callbacks b from Application a, any other shows the preview of stream b.
 */
package unnamed;

import android.app.Application;
import android.media.projection.MediaProjection;
import android.os.Handler;

import com.veldador.broadcast.FanOutStream;
import com.veldador.broadcast.VeldaDorBroadcastPlugin;

public final class DeferredTask implements Runnable {
    private final Object a;
    private final Object b;
    private final byte kind;

    public DeferredTask(Object a, Object b, byte kind) {
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public void run() {
        invoke();
    }

    public void invoke() {
        switch (kind) {
            case 0:
                ((Handler) a).post((Runnable) b);
                return;
            case 1:
                MediaProjection projection = ((VeldaDorBroadcastPlugin) a).getProjection();
                if (projection != null) projection.stop();
                return;
            case 2:
                ((RecreationCallbacks) a).token = b;
                return;
            case 3:
                ((Application) a).unregisterActivityLifecycleCallbacks((RecreationCallbacks) b);
                return;
            default:
                ((VeldaDorBroadcastPlugin) a).showPreview((FanOutStream) b);
        }
    }
}

/*
 * One deferred action over two operands, picked by kind. invoke may run any number of times: 0 posts the
 * argument to the target Handler, 1 stops the target plugin's projection, 2 hands the relaunch token to the
 * target callbacks, 3 unregisters the argument callbacks from the target Application, any other shows the
 * preview of the argument stream.
 */
package unnamed;

import android.app.Application;
import android.media.projection.MediaProjection;
import android.os.Handler;

import com.veldador.broadcast.FanOutStream;
import com.veldador.broadcast.VeldaDorBroadcastPlugin;

public final class DeferredTask implements Runnable {
    private final Object target;
    private final Object argument;
    private final byte kind;

    public DeferredTask(Object target, Object argument, byte kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        invoke();
    }

    public void invoke() {
        switch (kind) {
            case 0:
                ((Handler) target).post((Runnable) argument);
                return;
            case 1:
                MediaProjection projection = ((VeldaDorBroadcastPlugin) target).getProjection();
                if (projection != null) projection.stop();
                return;
            case 2:
                ((RecreationCallbacks) target).token = argument;
                return;
            case 3:
                ((Application) target).unregisterActivityLifecycleCallbacks((RecreationCallbacks) argument);
                return;
            default:
                ((VeldaDorBroadcastPlugin) target).showPreview((FanOutStream) argument);
        }
    }
}

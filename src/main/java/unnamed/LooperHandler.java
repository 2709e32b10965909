/*
 * Handler wrapper of a player looper, with a shared pool of message holders.
 */
package unnamed;

import android.os.Handler;
import java.util.ArrayList;
import java.util.List;

public final class LooperHandler extends HandlerWrapper {
    static final List<PooledMessage> POOL = new ArrayList<>();

    public LooperHandler(Handler handler) {
        super(handler);
    }

    public static PooledMessage obtain() {
        synchronized (POOL) {
            return POOL.isEmpty() ? new PooledMessage() : POOL.remove(POOL.size() - 1);
        }
    }
}

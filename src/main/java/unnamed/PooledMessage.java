/*
 * Reusable holder of one Message; recycle returns it to LooperHandler's pool of at most 50.
 */
package unnamed;

import android.os.Message;

public final class PooledMessage {
    public Message message;

    public void recycle() {
        message = null;
        synchronized (LooperHandler.POOL) {
            if (LooperHandler.POOL.size() < 50) {
                LooperHandler.POOL.add(this);
            }
        }
    }
}

/* Queues codec input on its own handler thread. */
package unnamed;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;

public final class AsyncBufferEnqueuer implements BufferEnqueuer {
    public final MediaCodec codec;
    public final HandlerThread thread;
    public Handler handler;

    public AsyncBufferEnqueuer(MediaCodec codec, HandlerThread thread) {
        this.codec = codec;
        this.thread = thread;
    }

    @Override
    public void start() {
        thread.start();
        // The handler needs the thread's looper, which exists only after start, so start must come
        // before any use of handler.
        handler = new Handler(thread.getLooper());
    }

    @Override
    public void shutdown() {
        // quitSafely lets already queued messages run first, and join waits for that; if
        // interrupted, the flag is restored and the wait ends early.
        thread.quitSafely();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

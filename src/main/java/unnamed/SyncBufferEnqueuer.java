/* Input is queued on the codec from the caller's thread, so starting only marks it started. */
package unnamed;

import android.media.MediaCodec;

public final class SyncBufferEnqueuer implements BufferEnqueuer {
    public final MediaCodec codec;
    public boolean started;

    public SyncBufferEnqueuer(MediaCodec codec) {
        this.codec = codec;
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void shutdown() {
        started = false;
    }
}

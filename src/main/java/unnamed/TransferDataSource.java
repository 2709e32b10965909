/*
 * Base of a data source that tracks its open transfer and the bytes moved in it.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;

public abstract class TransferDataSource {
    public final boolean isNetwork;
    /** The open transfer, or null. */
    public ReadSpec dataSpec;
    public long transferredBytes;

    public TransferDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
    }

    public abstract long open(ReadSpec dataSpec) throws IOException;

    public abstract int read(byte[] buffer, int offset, int length) throws IOException;

    public abstract Uri getUri();

    public abstract void close() throws IOException;

    protected final void transferInitializing() {
        transferredBytes = 0;
    }

    protected final void transferStarted(ReadSpec dataSpec) {
        this.dataSpec = dataSpec;
    }

    protected final void bytesTransferred(int count) {
        Helpers.checkState(dataSpec != null);
        transferredBytes += count;
    }

    protected final void transferEnded() {
        Helpers.checkState(dataSpec != null);
        dataSpec = null;
    }
}

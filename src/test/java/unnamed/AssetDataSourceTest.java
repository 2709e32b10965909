/* Tests AssetDataSource on a framework asset. */
package unnamed;

import static org.junit.Assert.*;

import android.net.Uri;
import java.io.*;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives an AssetDataSource through open, read and close on a real bundled asset and compares the
 * bytes with the same asset read straight from the asset manager. One test covers start offsets,
 * length limits and repeated close; the other checks the reason code and cause carried by each
 * kind of failure.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetDataSourceTest {
    private static final String NAME = "geoid_map/README.md", A = "asset:///" + NAME;
    private final AssetDataSource src = new AssetDataSource(RuntimeEnvironment.getApplication());
    private final byte[] buf = new byte[4096];

    private static ReadSpec spec(String uri, long pos, long len) {
        return new ReadSpec(Uri.parse(uri), pos, len);
    }

    /**
     * Reads into buf from index 0 until read returns a non-positive count, and requires that count
     * to be -1. The asset must fit in the 4096-byte buffer, because each call only asks for the
     * space still left.
     */
    private int readAll() {
        int total = 0, n;
        while ((n = src.read(buf, total, 4096 - total)) > 0) {
            total += n;
        }
        assertEquals(-1, n);
        return total;
    }

    @Test
    public void opensReadsAndClosesOnce() throws IOException {
        byte[] all = RuntimeEnvironment.getApplication().getAssets().open(NAME).readAllBytes();
        // The android_asset file URI and the asset scheme name the same asset; position 2 with
        // length -1 means read to the end, so open reports all.length - 2.
        ReadSpec s = spec("file:///android_asset/" + NAME, 2, -1);
        assertEquals(all.length - 2, src.open(s));
        assertSame(s.uri, src.getUri());
        int n = readAll();
        assertArrayEquals(Arrays.copyOfRange(all, 2, all.length), Arrays.copyOf(buf, n));
        assertEquals(n, src.transferredBytes);
        src.close();
        assertNull(src.dataSpec);
        assertNull(src.getUri());
        // A second close on a source that is already closed must not throw.
        src.close();
        assertEquals(5, src.open(spec(A, 0, 5)));
        assertEquals(5, readAll());
        // Setting bytesRemaining to -1 lifts the five-byte limit, so the next reads carry on from
        // byte 5 of the still-open stream to its end.
        src.bytesRemaining = -1;
        assertEquals(all.length - 5, readAll());
    }

    @Test
    public void failuresCarryReasons() {
        DataSourceException e = assertThrows(DataSourceException.class, () -> src.open(spec("asset:///none", 0, -1)));
        assertEquals(2005, e.reason);
        assertTrue(e.getCause() instanceof FileNotFoundException);
        // Position 9999 lies past the end of the asset, so open fails with reason 2008 and no
        // cause.
        e = assertThrows(DataSourceException.class, () -> src.open(spec(A, 9999, -1)));
        assertEquals(2008, e.reason);
        assertNull(e.getCause());
        src.close();
        IOException io = new IOException();
        src.open(spec(A, 0, -1));
        // The replacement stream throws from both read and close, so each failure must come back
        // wrapped with reason 2000 and keep the same IOException as its cause.
        src.inputStream = new InputStream() {
            public int read() throws IOException { throw io; }
            public void close() throws IOException { throw io; }
        };
        e = assertThrows(DataSourceException.class, () -> src.read(buf, 0, 8));
        assertEquals(2000, e.reason);
        assertSame(io, e.getCause());
        e = assertThrows(DataSourceException.class, src::close);
        assertEquals(2000, e.reason);
        // Even when close fails, dataSpec is still cleared.
        assertNull(src.dataSpec);
    }
}

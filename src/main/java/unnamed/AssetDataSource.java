/*
 * Streams the bytes of an app asset named by a URI path. open() resolves the path, opens the
 * asset, skips to the requested position and fixes how many bytes remain; read() serves chunks
 * bounded by that count. close() releases the stream and ends the transfer. Checked I/O failures
 * are wrapped with reason codes and rethrown unchecked.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link TransferDataSource} for reading data from an asset in the APK.
 */
public final class AssetDataSource extends TransferDataSource {

  public final AssetManager assets;

  public Uri uri;
  public InputStream inputStream;
  /**
   * Bytes still to deliver, or -1 when the length is unknown; zero makes read() return -1.
   */
  public long bytesRemaining;
  /**
   * Set only after open() succeeds, so close() reports the transfer end once, and only for a
   * transfer that started.
   */
  public boolean opened;

  /**
   * @param context A context.
   */
  public AssetDataSource(Context context) {
    super(false);
    assets = context.getAssets();
  }

  @Override
  public long open(ReadSpec dataSpec) {
    try {
      try {
        Uri uri = dataSpec.uri;
        this.uri = uri;
        String path = uri.getPath();
        // Throws NullPointerException when the URI has no path.
        path.getClass();
        // '/android_asset/a.mp3' loses its 15-character prefix and '/a.mp3' its slash, so both
        // open 'a.mp3'.
        if (path.startsWith("/android_asset/")) {
          path = path.substring(/* beginIndex= */ 15);
        } else if (path.startsWith("/")) {
          path = path.substring(/* beginIndex= */ 1);
        }
        transferInitializing();
        inputStream = assets.open(path, AssetManager.ACCESS_RANDOM);
        long skipped = inputStream.skip(dataSpec.position);
        // A short skip is treated as a failure rather than retried.
        if (skipped < dataSpec.position) {
          throw new DataSourceException(null, 2008);
        }
        if (dataSpec.length != -1L) {
          bytesRemaining = dataSpec.length;
        } else {
          bytesRemaining = inputStream.available();
          if (bytesRemaining == Integer.MAX_VALUE) {
            // Integer.MAX_VALUE from available() is taken as an unknown length.
            bytesRemaining = -1L;
          }
        }
      } catch (DataSourceException e) {
        throw e;
      } catch (IOException e) {
        throw new DataSourceException(e, e instanceof FileNotFoundException ? 2005 : 2000);
      }
      opened = true;

      transferStarted(dataSpec);

      return bytesRemaining;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) {
    try {
      if (readLength == 0) {
        return 0;
      } else if (bytesRemaining == 0) {
        return -1;
      }

      int bytesRead;
      try {
        if (bytesRemaining != -1L) {
          // Caps the request to what remains, so 4096 requested with 100 remaining reads at most
          // 100.
          readLength = (int) Math.min(bytesRemaining, readLength);
        }
        bytesRead = inputStream.read(buffer, offset, readLength);
      } catch (IOException e) {
        throw new DataSourceException(e, 2000);
      }

      if (bytesRead == -1) {
        return -1;
      }

      if (bytesRemaining != -1L) {
        bytesRemaining -= bytesRead;
      }
      bytesTransferred(bytesRead);
      return bytesRead;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Uri getUri() {
    return uri;
  }

  @Override
  public void close() {
    try {
      uri = null;
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (IOException e) {
        throw new DataSourceException(e, 2000);
      } finally {
        // Stream and flag are reset in finally, so a failing close() still leaves the source
        // closed and reports transferEnded once.
        inputStream = null;
        if (opened) {
          opened = false;
          transferEnded();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /** Rethrows checked exceptions that the overridden signatures do not declare. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

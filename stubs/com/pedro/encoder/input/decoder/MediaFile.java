/* Stand-in for RootEncoder's decoder file input: reads in chunks; no MP4 'ftyp' box is a codec error. */
package com.pedro.encoder.input.decoder;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;

import com.pedro.encoder.CodecErrorCallback;
import com.pedro.encoder.utils.CodecUtil;

import java.io.*;

public final class MediaFile {
    private final Context context;
    private final Uri uri;
    private final CodecUtil.CodecTypeError type;
    private volatile CodecErrorCallback callback;
    private InputStream in;

    public MediaFile(Context context, Uri uri, CodecUtil.CodecTypeError type) {
        this.context = context;
        this.uri = uri;
        this.type = type;
    }

    public void setCallback(CodecErrorCallback callback) { this.callback = callback; }

    // Opens the file from its start; false after reporting a failure.
    public synchronized boolean open() {
        close();
        try {
            in = new BufferedInputStream(context.getContentResolver().openInputStream(uri));
            in.mark(8);
            byte[] head = in.readNBytes(8);
            in.reset();
            if (head.length == 8 && new String(head, 4, 4).equals("ftyp")) return true;
            fail("not an MP4 file: " + uri);
        } catch (IOException | RuntimeException e) { fail(e.toString()); }
        close();
        return false;
    }

    // The next chunk of at most size bytes; null at the end or on failure.
    public synchronized byte[] read(int size) {
        try {
            byte[] b = in == null ? null : in.readNBytes(size);
            if (b != null && b.length > 0) return b;
        } catch (IOException e) { fail(e.toString()); }
        close();
        return null;
    }

    public synchronized void close() {
        try { if (in != null) in.close(); } catch (IOException ignored) { }
        in = null;
    }

    private void fail(String message) {
        try {
            var k = MediaCodec.CodecException.class.getDeclaredConstructor(int.class, int.class, String.class);
            k.setAccessible(true);
            if (callback != null) callback.onCodecError(type, k.newInstance(0, 0, message));
        } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }
}

/* MediaStoreSaver before Android 10: the copy into Movies/VeldaDor and its error paths. */
package com.veldador.broadcast;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

import unnamed.FileCopyException;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreSaverTest {
    @Test
    public void beforeAndroid10CopiesIntoMovies() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        MediaStoreSaver saver = MediaStoreSaver.INSTANCE;
        // SDK_INT is forced to 28 so saveVideo takes its file-copy path; the finally block sets it
        // to 35 even when an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            File src = new File(ctx.getCacheDir(), "clip.mp4");
            File target = new File(Environment.getExternalStoragePublicDirectory("Movies"), "VeldaDor/clip.mp4");
            // The source file does not exist yet, so the first save must throw.
            assertThrows(FileCopyException.class, () -> saver.saveVideo(ctx, src, "video/mp4"));
            Files.write(src.toPath(), new byte[] {1, 2});
            // Saving returns the target file's URI string, and the copy must hold both source
            // bytes.
            assertEquals(target.toURI().toString(), saver.saveVideo(ctx, src, "video/mp4"));
            assertEquals(2, target.length());
            // Replacing the copied file with a non-empty directory leaves the next save unable to
            // delete the destination, which must surface as the message checked below.
            assertTrue(src.exists() && target.delete() && new File(target, "inner").mkdirs());
            String message = assertThrows(FileCopyException.class, () -> saver.saveVideo(ctx, src, "video/mp4")).getMessage();
            assertTrue(message.endsWith("Tried to overwrite the destination, but failed to delete it."));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }
}

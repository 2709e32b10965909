/*
 * Creates a MediaRecorder bound to a context (API 31+).
 */
package unnamed;

import android.content.Context;
import android.media.MediaRecorder;

public final class RecorderFactory {
    private RecorderFactory() { }

    public static MediaRecorder create(Context context) {
        return new MediaRecorder(context);
    }
}

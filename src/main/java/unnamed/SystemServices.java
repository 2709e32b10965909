/*
 * Caches the system audio manager for the whole process.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public class SystemServices {
    public static volatile AudioManager audioManager;

    /**
     * Synchronized so only one lookup fills the cache; the first caller's application context
     * decides the instance, and later contexts are ignored.
     */
    public static synchronized AudioManager audioManager(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }
}

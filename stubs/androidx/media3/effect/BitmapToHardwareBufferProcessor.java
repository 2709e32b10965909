/*
 * Stand-in for AndroidX Media3's BitmapToHardwareBufferProcessor; it keeps the error its callback
 * reports.
 */
package androidx.media3.effect;

public class BitmapToHardwareBufferProcessor {
    public Exception error;

    public void onError(IllegalStateException e) {
        error = e;
    }
}

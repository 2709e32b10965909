/*
 * Stand-in for AndroidX Media3's DefaultGlFrameProcessor; it keeps the error reported to its
 * listener.
 */
package androidx.media3.effect;

public class DefaultGlFrameProcessor {
    public Exception error;

    public void onError(Exception e) {
        error = e;
    }
}

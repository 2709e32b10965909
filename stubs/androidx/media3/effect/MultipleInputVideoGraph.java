/*
 * Stand-in for AndroidX Media3's MultipleInputVideoGraph; it keeps the error reported to its
 * listener and whether its GL objects were released.
 */
package androidx.media3.effect;

public class MultipleInputVideoGraph {
    public Exception error;
    public boolean released;

    public void onError(Exception e) {
        error = e;
    }

    public void releaseGlObjects() {
        released = true;
    }
}

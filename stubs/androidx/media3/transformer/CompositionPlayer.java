/*
 * Stand-in for AndroidX Media3's CompositionPlayer; it counts the deferred steps it ran.
 */
package androidx.media3.transformer;

public class CompositionPlayer {
    public int steps;

    public void runDeferredStep() {
        steps++;
    }
}

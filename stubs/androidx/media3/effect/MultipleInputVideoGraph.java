/*
 * Stand-in for AndroidX Media3's MultipleInputVideoGraph; it keeps the error reported to its
 * listener and whether its GL objects were released.
 */
package androidx.media3.effect;

public class MultipleInputVideoGraph {
    public Exception error;
    public boolean released;

    public static void b(MultipleInputVideoGraph graph, Exception e) {
        graph.error = e;
    }

    public static void c(MultipleInputVideoGraph graph) {
        graph.released = true;
    }
}

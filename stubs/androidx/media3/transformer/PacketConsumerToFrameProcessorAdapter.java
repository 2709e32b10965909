/*
 * Stand-in for AndroidX Media3's PacketConsumerToFrameProcessorAdapter; it keeps the error reported
 * to its error listener.
 */
package androidx.media3.transformer;

public class PacketConsumerToFrameProcessorAdapter {
    public Exception error;

    public static void a(PacketConsumerToFrameProcessorAdapter adapter, Exception e) {
        adapter.error = e;
    }
}

/*
 * Stand-in for AndroidX Media3's PacketConsumerToFrameProcessorAdapter; it keeps the error reported
 * to its error listener.
 */
package androidx.media3.transformer;

public class PacketConsumerToFrameProcessorAdapter {
    public Exception error;

    public void onError(Exception e) {
        error = e;
    }
}

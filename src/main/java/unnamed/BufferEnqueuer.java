/* Queues input buffers for a codec adapter between start and shutdown. */
package unnamed;

public interface BufferEnqueuer {
    void start();

    void shutdown();
}

/*
 * Work queued to run later.
 */
package unnamed;

public interface QueuedWork {
    void execute();
}

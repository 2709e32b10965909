/*
 * Queue that a finished task asks to start its next entry.
 */
package unnamed;

public interface TaskQueue {
    void scheduleNext();
}

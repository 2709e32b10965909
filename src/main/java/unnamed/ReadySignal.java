/*
 * One-shot signal that releases threads waiting on it.
 */
package unnamed;

public interface ReadySignal {
    void open();
}

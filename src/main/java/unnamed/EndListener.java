/*
 * Told when a stream has ended.
 */
package unnamed;

public interface EndListener {
    void onEnded();
}

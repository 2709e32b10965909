/*
 * Told when a sleeping worker should wake up.
 */
package unnamed;

public interface WakeupListener {
    void onWakeup();
}

/*
 * Dispatches audio renderer events to one listener.
 */
package unnamed;

public abstract class AudioEventDispatcher {
    public AudioEventListener listener;
}

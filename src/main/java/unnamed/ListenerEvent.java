/*
 * An event that is delivered by calling the matching method on a listener.
 */
package unnamed;

public interface ListenerEvent {
    void invoke(Object listener);
}

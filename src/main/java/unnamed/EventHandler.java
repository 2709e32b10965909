/*
 * An event delivered to a player listener.
 */
package unnamed;

public interface EventHandler extends ListenerEvent {
}

/*
 * Handles one component event.
 */
package unnamed;

public interface ComponentHandler {
    void handle(ComponentEvent event);
}

/*
 * Consumes media events.
 */
package unnamed;

public interface EventConsumer {
    void accept(MediaEvent event);
}

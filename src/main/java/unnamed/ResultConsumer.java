/* Receives decoded TimedCues. */
package unnamed;

public interface ResultConsumer extends ValueConsumer {
}

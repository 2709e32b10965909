/*
 * Receives an output timestamp computed by a timestamp map.
 */
package unnamed;

public interface OutputTimeConsumer {
}

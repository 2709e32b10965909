/*
 * Takes one value.
 */
package unnamed;

public interface Sink extends ValueConsumer {
}

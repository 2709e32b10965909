/* A source of values. */
package unnamed;

public interface ValueSource {
}

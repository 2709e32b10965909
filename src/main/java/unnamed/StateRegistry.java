/* A saved-state registry. */
package unnamed;

public interface StateRegistry {
}

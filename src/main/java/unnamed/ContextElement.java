/*
 * An element of a coroutine-style context.
 */
package unnamed;

public interface ContextElement {
}

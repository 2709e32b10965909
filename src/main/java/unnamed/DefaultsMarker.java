/*
 * Marks the constructors that fill in default arguments; only null is ever passed.
 */
package unnamed;

public final class DefaultsMarker {
    private DefaultsMarker() { }
}

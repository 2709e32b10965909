/* A key for Extras, equal only to itself. */
package unnamed;

public final class ExtraKey {
}

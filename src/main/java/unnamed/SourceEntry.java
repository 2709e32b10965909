/*
 * An entry a source is built from; no members.
 */
package unnamed;

public interface SourceEntry {
}

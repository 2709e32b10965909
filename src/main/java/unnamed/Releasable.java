/*
 * Something that frees what it holds.
 */
package unnamed;

public interface Releasable {
    void release();
}

/*
 * Told when a registration's key is removed.
 */
package unnamed;

public interface RemovalCallback {
    void onRemoved(Object key);
}

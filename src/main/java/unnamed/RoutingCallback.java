/*
 * Routing callback set while routing changes are followed.
 */
package unnamed;

public interface RoutingCallback {
}

/*
 * Media metadata handed to a player listener.
 */
package unnamed;

public interface MediaMetadataInfo {
}

/*
 * Video size handed to a player listener.
 */
package unnamed;

public interface VideoSizeInfo {
}

/*
 * Audio attributes handed to a player listener.
 */
package unnamed;

public interface AudioAttributesInfo {
}

/*
 * A batch of text cues handed to a player listener.
 */
package unnamed;

public interface CueBatch {
}

/*
 * Maps a state to its next state.
 */
package unnamed;

public interface StateTransform extends ValueMapper {
}

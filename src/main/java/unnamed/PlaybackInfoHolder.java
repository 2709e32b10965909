/*
 * Holds the player's current state.
 */
package unnamed;

public class PlaybackInfoHolder {
    public State state;

    public static class State {
        public MediaMetadataInfo mediaMetadata;
    }
}

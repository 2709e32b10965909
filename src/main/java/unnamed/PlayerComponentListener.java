/*
 * Audio listener belonging to one player.
 */
package unnamed;

public abstract class PlayerComponentListener implements AudioEventListener {
    public PlayerImpl player;
}

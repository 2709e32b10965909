/*
 * Video component with its listener.
 */
package unnamed;

public abstract class VideoComponent {
    public PlayerEventListener videoListener;
}

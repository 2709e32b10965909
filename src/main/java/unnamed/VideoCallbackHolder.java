/*
 * Holds the video component that video events go to.
 */
package unnamed;

public abstract class VideoCallbackHolder {
    public Object target;
}

/*
 * A frame that its release callback gives back when it is no longer used.
 */
package unnamed;

public interface ReleasableFrame {
}

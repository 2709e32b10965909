/*
 * Tells whether a frame header's version and ids differ from the expected ones.
 */
package unnamed;

public interface FrameFilter {
    boolean isMismatch(int majorVersion, int id0, int id1, int id2, int id3);
}

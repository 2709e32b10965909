/*
 * Audio attributes of the playback, passed on unchanged.
 */
package unnamed;

public interface PlaybackAttributes {
}

/*
 * Receives player events.
 */
package unnamed;

import java.util.List;

/**
 * Every method is abstract, so an implementation has to supply all seven.
 */
public interface PlayerEventListener {
    void onPlayerError(PlaybackFailure error);

    void onMediaMetadataChanged(MediaMetadataInfo metadata);

    void onAudioAttributesChanged(AudioAttributesInfo attributes);

    /**
     * Cues come either as a CueBatch or, through the next overload, as a plain List.
     */
    void onCues(CueBatch cues);

    void onCues(List cues);

    void onMetadata(TimedMetadata metadata);

    void onVideoSizeChanged(VideoSizeInfo size);
}

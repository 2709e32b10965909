/*
 * Analytics listener for decoder-released and player-released events.
 */
package unnamed;

public interface AnalyticsListener {
    void onAudioDecoderReleased(EventTime eventTime, String decoderName);

    void onPlayerReleased(EventTime eventTime);
}

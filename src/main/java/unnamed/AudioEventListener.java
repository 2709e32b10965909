/*
 * Receives audio decoder events.
 */
package unnamed;

public interface AudioEventListener {
    void onDecoderDisabled(DecoderStats stats);
}

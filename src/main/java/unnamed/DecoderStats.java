/*
 * Decoder counters handed on unchanged.
 */
package unnamed;

public interface DecoderStats {
}

/*
 * Ranks a codec; a higher value is preferred.
 */
package unnamed;

public interface CodecRanking {
    int rankCodec(Object codecInfo);
}

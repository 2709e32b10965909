/*
 * A map from times to seek positions in a stream.
 */
package unnamed;

public interface SeekMapSource {
    boolean isSeekable();

    SeekPoints getSeekPoints(long timeUs);

    long getDurationUs();
}

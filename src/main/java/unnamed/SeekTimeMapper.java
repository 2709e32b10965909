/*
 * Maps a time in microseconds to the target value a seek searches for.
 */
package unnamed;

public interface SeekTimeMapper {
    long timeUsToTargetTime(long timeUs);
}

/*
 * Sample rate and sample count of a stream.
 */
package unnamed;

public class StreamTiming {
    public int sampleRate;
    public long sampleCount;
}

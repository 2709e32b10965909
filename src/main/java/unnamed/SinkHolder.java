/*
 * Holds the audio output sink.
 */
package unnamed;

public abstract class SinkHolder {
    public Object sink;
}

/* Decodes one subtitle sample into TimedCues. */
package unnamed;

public interface SubtitleParser {
    void decodeFrames(byte[] data, int offset, int length, ParseOptions options, ResultConsumer output);
}

/* Options for decoding subtitles. */
package unnamed;

public interface ParseOptions {
}

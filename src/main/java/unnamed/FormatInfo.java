/*
 * Description of a frame format.
 */
package unnamed;

public interface FormatInfo {
}

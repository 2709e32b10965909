/*
 * An audio source whose decoder can report that it finished.
 */
package unnamed;

public interface AudioSourceBase {
}

/*
 * An activity result as the browser activity receives it; the code only casts it.
 */
package unnamed;

public interface ActivityResultData {
}

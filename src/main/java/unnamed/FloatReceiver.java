/*
 * Takes a float value.
 */
package unnamed;

public interface FloatReceiver {
    void applyValue(float value);
}

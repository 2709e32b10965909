/*
 * Told when a float value changes.
 */
package unnamed;

public interface FloatValueListener {
    void onValueChanged(float value);
}

/*
 * A float setting that refreshes what depends on it after a change.
 */
package unnamed;

public abstract class FloatSetting {
    public float value;

    public abstract void refresh(boolean notify);
}

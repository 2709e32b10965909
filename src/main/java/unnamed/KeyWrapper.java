/*
 * Wraps a KeyData for use in hashed collections. Equality defers to KeyData.equals while the hash
 * uses only key.id, so keys that are equal need equal ids.
 */
package unnamed;

public final class KeyWrapper {

    public final KeyData key;

    public KeyWrapper(KeyData key) {
        this.key = key;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KeyWrapper)) {
            return false;
        }
        KeyWrapper that = (KeyWrapper) other;
        return this.key.equals(that.key);
    }

    @Override
    public final int hashCode() {
        return this.key.id.hashCode();
    }
}

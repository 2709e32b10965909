/*
 * Holds two boolean flags as a Rating subtype and writes them to a Bundle with rating type 0. The
 * no-argument constructor leaves both false, while the one-argument form sets firstFlag true and
 * stores the value in secondFlag. equals and hashCode both use exactly these two flags.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class BooleanOptions extends Rating {
    public static final String KEY_FIRST_FLAG;
    public static final String KEY_SECOND_FLAG;
    public final boolean firstFlag;
    public final boolean secondFlag;

    public BooleanOptions() {
        this.firstFlag = false;
        this.secondFlag = false;
    }

    public BooleanOptions(boolean firstFlag) {
        // firstFlag is always true here, which separates a set value from the unset default.
        this.firstFlag = true;
        this.secondFlag = firstFlag;
    }

    @Override // unnamed.Rating
    public final Bundle toBundle() {
        Bundle options = new Bundle();
        options.putInt(Rating.FIELD_RATING_TYPE, 0);
        options.putBoolean(KEY_FIRST_FLAG, this.firstFlag);
        options.putBoolean(KEY_SECOND_FLAG, this.secondFlag);
        return options;
    }

    @Override // unnamed.Rating
    public final boolean equals(Object obj) {
        if (!(obj instanceof BooleanOptions)) {
            return false;
        }
        BooleanOptions other = (BooleanOptions) obj;
        // Any subclass or null fails the instanceof check and compares unequal.
        return this.secondFlag == other.secondFlag && this.firstFlag == other.firstFlag;
    }

    @Override // unnamed.Rating
    public final int hashCode() {
        return Objects.hash(this.firstFlag, this.secondFlag);
    }

    static {
        // Base-36 strings of small integers give the short keys "1" and "2".
        KEY_FIRST_FLAG = Integer.toString(1, 36);
        KEY_SECOND_FLAG = Integer.toString(2, 36);
    }
}

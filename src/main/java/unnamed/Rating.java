/*
 * Base of a value written to a Bundle; the rating type goes under FIELD_RATING_TYPE.
 */
package unnamed;

import android.os.Bundle;

public abstract class Rating {
    public static final String FIELD_RATING_TYPE = Integer.toString(0, 36);

    public abstract Bundle toBundle();
}

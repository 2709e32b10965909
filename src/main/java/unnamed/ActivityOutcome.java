/*
 * An activity's result as the host hands it back: the result code and the returned intent.
 */
package unnamed;

import android.content.Intent;

public interface ActivityOutcome extends ActivityResultData {
    int getResultCode();

    Intent getData();
}

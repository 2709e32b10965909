/* The compat action mode handed to ActionModeCallback. */
package unnamed;

import android.view.ActionMode;

public abstract class CompatActionMode extends ActionMode {
}

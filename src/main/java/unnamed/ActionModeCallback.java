/* Action-mode callbacks that take the compat mode, menu and item. */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

public interface ActionModeCallback {
    boolean onCreateActionMode(CompatActionMode actionMode, CompatMenu menu);

    boolean onPrepareActionMode(CompatActionMode actionMode, Menu menu);

    boolean onActionItemClicked(CompatActionMode actionMode, MenuItem item);

    void onDestroyActionMode(CompatActionMode actionMode);
}

/* The compat menu item handed to ActionModeCallback. */
package unnamed;

import android.view.MenuItem;

public interface CompatMenuItem extends MenuItem {
}

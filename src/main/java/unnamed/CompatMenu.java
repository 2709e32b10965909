/* The compat menu handed to ActionModeCallback. */
package unnamed;

import android.view.Menu;

public interface CompatMenu extends Menu {
}

/*
 * Set of listeners that release empties.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

public class ListenerHub {
    public final Collection listeners = new CopyOnWriteArraySet();

    public void release() {
        listeners.clear();
    }
}

/*
 * Entry of a registry, removed once with its callback told.
 */
package unnamed;

import java.util.Collection;

public abstract class Registration {
    public boolean removed;
    public RemovalCallback callback;
    public Object key;
    public Registry registry;

    public abstract static class Registry {
        public Collection entries;
    }
}

/* A small hash map keyed by object. */
package unnamed;

import java.util.HashMap;

public final class CompactMap extends HashMap<Object, Object> {
    public CompactMap(int capacity) {
        super(capacity);
    }
}

/*
 * Maximum channel count per surround encoding (AC3, E-AC3, DTS).
 */
package unnamed;

import java.util.HashMap;

public final class ConfigMap extends HashMap<Integer, Integer> {
    public ConfigMap() {
        put(5, 6);
        put(6, 8);
        put(7, 6);
    }
}

/* Values handed to a model factory, by key. */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class Extras {
    public final Map<ExtraKey, Object> map = new LinkedHashMap<>();
}

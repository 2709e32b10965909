/* Models stored by tag. */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModelStore {
    public final Map<String, StoredModel> models = new LinkedHashMap<>();
}

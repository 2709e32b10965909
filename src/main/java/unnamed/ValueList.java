/* A list of values; EMPTY is the shared empty one. */
package unnamed;

import java.util.List;

public interface ValueList extends List<Object> {
    ValueList EMPTY = new ImmutableValueList(new Object[0]);
}

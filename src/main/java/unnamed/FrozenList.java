/*
 * A list that cannot be changed.
 */
package unnamed;

import java.util.List;

public interface FrozenList extends List {
}

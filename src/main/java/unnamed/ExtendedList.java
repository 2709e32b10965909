/*
 * Combines List and MappedMarker into one type, adding no members.
 */
package unnamed;

import java.util.List;

public interface ExtendedList extends List, MappedMarker {
}

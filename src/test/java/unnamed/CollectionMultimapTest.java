/* Tests CollectionMultimap and its live views. */
package unnamed;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

/**
 * Checks CollectionMultimap with ArrayList value collections backed by a HashMap: that get returns
 * live views, that sizes count values rather than keys, and that removing through any view drops a
 * key once its collection is empty.
 */
public class CollectionMultimapTest {
    static class M extends CollectionMultimap {
        M(Map map) { super(map); }
        public Collection createCollection() { return new ArrayList(); }
    }

    private final M m = new M(new HashMap());

    private void fill() {
        m.put("a", 1);
        m.put("a", 2);
        m.put("b", 3);
    }

    @Test
    public void putGetValuesAndClear() {
        // The constructor only takes an empty backing map.
        assertThrows(IllegalArgumentException.class, () -> new M(Map.of("k", 1)));
        List c = m.get("c");
        fill();
        List a = m.get("a");
        assertEquals(List.of(1, 2), a);
        assertTrue(a instanceof RandomAccess);
        assertEquals(List.of(1, 2, 3), new ArrayList(m.values()));
        assertEquals(3, m.values().size());
        // A view from get on a key that was absent becomes backed by the map on its first add, so
        // "c" appears and the size rises to 4.
        c.add(4);
        assertEquals(List.of(4), m.map.get("c"));
        assertEquals(4, m.size());
        List d = m.get("d");
        m.put("d", 5);
        assertEquals(List.of(5), d);
        // Clearing empties the backing map and also every view handed out before.
        m.clear();
        assertEquals(0, m.size());
        assertTrue(m.map.isEmpty());
        assertEquals(List.of(), a);
        // A list view is RandomAccess only when the collection created for it is; LinkedList
        // values give a plain list.
        assertFalse(new M(new HashMap()) {
            public Collection createCollection() { return new LinkedList(); }
        }.get("x") instanceof RandomAccess);
    }

    @Test
    public void removalThroughViews() {
        fill();
        Iterator it = m.entryIterator();
        assertEquals(Map.entry("a", 1), it.next());
        it.next();
        it.next();
        // The third entry was "b"'s only value, so removing it drops the key "b".
        it.remove();
        assertFalse(m.map.containsKey("b"));
        Iterator v = m.values().iterator();
        v.next();
        v.remove();
        assertEquals(List.of(2), m.get("a"));
        // Removing the last element through the list view also drops key "a", leaving the map
        // empty.
        m.get("a").remove(0);
        assertTrue(m.map.isEmpty());
        fill();
        assertEquals(List.of(1, 2), m.createAsMap().remove("a"));
        assertTrue(m.createKeySet().remove("b"));
        assertEquals(0, m.size());
        fill();
        Iterator e = m.createAsMap().entrySet().iterator();
        assertEquals(List.of(1, 2), ((Map.Entry) e.next()).getValue());
        // Removing a whole asMap entry takes away all of its values, so the size goes from 3 to 1.
        e.remove();
        assertEquals(1, m.size());
        assertFalse(m.map.containsKey("a"));
    }
}

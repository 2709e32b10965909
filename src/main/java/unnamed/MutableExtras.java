/* Extras that start as a copy of other extras. */
package unnamed;

public final class MutableExtras extends Extras {
    public MutableExtras(Extras initial) {
        map.putAll(initial.map);
    }
}

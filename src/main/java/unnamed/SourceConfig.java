/*
 * Configuration of a source, identified by its key; wrap stores an entry under a key.
 */
package unnamed;

public class SourceConfig {
    public final Object key;

    public SourceConfig(Object key) {
        this.key = key;
    }

    public static SourceEntry wrap(Object key, SourceEntry entry) {
        return new Keyed(key, entry);
    }

    /* An entry wrapped under a key. */
    public static final class Keyed implements SourceEntry {
        public final Object key;
        public final SourceEntry entry;

        public Keyed(Object key, SourceEntry entry) {
            this.key = key;
            this.entry = entry;
        }
    }
}

/* The primary metadata entry: one int value. */
package unnamed;

public final class PrimaryEntry implements MetadataEntry {
    public final int value;

    public PrimaryEntry(int value) {
        this.value = value;
    }
}

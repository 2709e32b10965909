/* Common type of the metadata entries. */
package unnamed;

public interface MetadataEntry {
}

/* Metadata entry kept in the auxiliary slot. */
package unnamed;

public interface AuxiliaryEntry extends MetadataEntry {
}

/* Metadata entry collected in the extras set; equality comes from the implementation. */
package unnamed;

public interface ExtraEntry extends MetadataEntry {
}

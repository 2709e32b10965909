/* Supplies a fresh HandlerThread for each codec adapter. */
package unnamed;

public interface ThreadSupplier {
    Object get();
}

/* A buffer that grows as bytes are written. */
package unnamed;

public interface GrowableBuffer {
    int size();
}

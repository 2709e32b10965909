/* Collects the whole message instead of hashing it; buffer is a GrowableBuffer. */
package unnamed;

public abstract class BufferedDigest implements DigestEngine {
    public Object buffer;
}

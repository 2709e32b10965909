/* A fixed-size pool of reusable objects. */
package unnamed;

public final class ObjectPool {
    private final Object[] pool;

    public ObjectPool(int maxPoolSize, byte kind) {
        // A capacity of zero or less is refused with IllegalArgumentException before any array is
        // made.
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.pool = new Object[maxPoolSize];
    }
}

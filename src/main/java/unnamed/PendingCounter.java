/*
 * Counts pending work down to its finish, or records an error when it goes below zero.
 */
package unnamed;

public abstract class PendingCounter {
    public final Object lock = new Object();
    public boolean released;
    public long pending;
    public Throwable error;

    public abstract void finish();
}

/*
 * Holds a task that runs once.
 */
package unnamed;

public abstract class OneShotRunner {
    public Runnable pending;
}

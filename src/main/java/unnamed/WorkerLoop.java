/*
 * Worker loop bound to its own thread, taking coded actions.
 */
package unnamed;

public abstract class WorkerLoop {
    public Thread thread;

    public abstract void post(int what, CodedAction action);
}

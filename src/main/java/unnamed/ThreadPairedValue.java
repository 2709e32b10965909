/*
 * One value kept per looper: primary and secondary side, each with its handler.
 */
package unnamed;

public abstract class ThreadPairedValue {
    public Object primaryHandler;
    public Object secondaryHandler;
    public Object primaryValue = 0;
    public Object secondaryValue = 0;
}

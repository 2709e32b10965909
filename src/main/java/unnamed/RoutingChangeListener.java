/*
 * Audio routing listener: its handler, routing callback and sink holder.
 */
package unnamed;

public abstract class RoutingChangeListener {
    public Object store;
    public Object extra;
    public Object context;
}

/*
 * Reference to a session acquired for one renderer.
 */
package unnamed;

public abstract class SessionReference {
    public SessionManager manager;
    public boolean released;
    public Object session;
    public Object eventDispatcher;
}

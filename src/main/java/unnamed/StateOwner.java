/*
 * Holds a state value.
 */
package unnamed;

public class StateOwner {
    public Object state;
}

/*
 * Flags that steer which items are selected.
 */
package unnamed;

public class SelectionParams {
    public int flags;
}

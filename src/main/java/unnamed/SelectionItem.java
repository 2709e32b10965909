/*
 * An item offered for selection, with its value.
 */
package unnamed;

public class SelectionItem {
    public String value;
}

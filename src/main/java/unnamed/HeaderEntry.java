/*
 * One header line: a name and its value.
 */
package unnamed;

public class HeaderEntry {
    public String name;
    public String value;
}

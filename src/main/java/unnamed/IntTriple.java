/*
 * Three int values with the Bundle keys they are stored under.
 */
package unnamed;

public class IntTriple {
    public static final String KEY_FIRST = "0";
    public static final String KEY_SECOND = "1";
    public static final String KEY_THIRD = "2";
    public int first;
    public int second;
    public int third;
}

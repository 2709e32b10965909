/* Key data identified by id. */
package unnamed;

public class KeyData {
    public Object id;
}

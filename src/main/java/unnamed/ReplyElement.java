/* One element of a reply. */
package unnamed;

public interface ReplyElement {
    void update(int value);
}

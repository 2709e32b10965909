/* The elements a reply is built from. */
package unnamed;

public interface ReplyContext {
    Object element(int index);
}

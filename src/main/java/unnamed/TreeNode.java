/* A subtree root and its height on the tree-building stack. */
package unnamed;

public final class TreeNode {
    public final byte[] value;
    public final int height;

    public TreeNode(byte[] value, int height) {
        this.value = value;
        this.height = height;
    }
}

/* A one-time signature (the chain values) and its authentication path. */
package unnamed;

public final class TreeSignature {
    public final byte[] signature;
    public final byte[][] authPath;

    public TreeSignature(byte[] signature, byte[][] authPath) {
        this.signature = signature;
        this.authPath = authPath;
    }
}

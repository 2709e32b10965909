/*
 * A 32-byte big-endian hash address: layer @0, tree @8, type @16, key pair @20, chain or tree
 * height @24, hash or tree index @28. Also holds the key a model's tag is stored under.
 */
package unnamed;

import org.bouncycastle.util.Pack;

import java.util.Arrays;

public final class Address {
    public static final ExtraKey MODEL_KEY = new ExtraKey();
    public final byte[] bytes;

    public Address(byte kind) {
        this.bytes = new byte[32];
    }

    public Address(Address other) {
        this.bytes = other.bytes.clone();
    }

    public void setLayer(int layer) {
        Bytes.putInt(bytes, layer, 0);
    }

    public void setTree(long tree) {
        Pack.longToBigEndian(tree, bytes, 8);
    }

    /** A new type starts with key pair, height and index cleared. */
    public void setType(int type) {
        Bytes.putInt(bytes, type, 16);
        Arrays.fill(bytes, 20, 32, (byte) 0);
    }

    public void setKeyPair(int keyPair) {
        Bytes.putInt(bytes, keyPair, 20);
    }

    public int getKeyPair() {
        return Bytes.getInt(bytes, 20);
    }

    public void setTreeHeight(int height) {
        Bytes.putInt(bytes, height, 24);
    }

    public void setTreeIndex(int index) {
        Bytes.putInt(bytes, index, 28);
    }
}

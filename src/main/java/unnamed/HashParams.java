/*
 * Hash-tree parameters (w = 16) and the keyed hashes, each the first hashLength bytes of
 * SHA-256 over the public seed, the address and the data.
 */
package unnamed;

import org.bouncycastle.crypto.digests.SHA256Digest;

import java.util.Arrays;

/**
 * Holds the tree shape and the chain counts derived from hashLength. Each keyed hash is a fresh
 * SHA-256 over the public seed, the address bytes and the inputs in order, cut to hashLength
 * bytes. prf, compress and hashPair differ only in what they append after the address, and no
 * digest state is kept between calls.
 */
public class HashParams {
    public final int layers;
    public final int treeHeight;
    public final int chainCount;
    public final byte hashLength;
    public final int messageChains;
    public final byte checksumChains;
    public final byte logW;

    public HashParams(int hashLength, int treeHeight, int layers) {
        // Narrowed to a byte, so hashLength must be at most 127; hash also needs it to be at most
        // 32 to return a pure prefix of the digest.
        this.hashLength = (byte) hashLength;
        this.treeHeight = treeHeight;
        this.layers = layers;
        this.logW = 4;
        // Two 4-bit digits per hash byte: hashLength 16 gives 32 message chains and 35 chains in
        // all.
        this.messageChains = 2 * hashLength;
        this.checksumChains = 3;
        this.chainCount = messageChains + checksumChains;
    }

    public byte[] prf(Address address, byte[] publicSeed, byte[] secretSeed) {
        return hash(publicSeed, address.bytes, secretSeed);
    }

    public byte[] compress(Address address, byte[] publicSeed, byte[] data) {
        return hash(publicSeed, address.bytes, data);
    }

    public byte[] hashPair(byte[] publicSeed, Address address, byte[] left, byte[] right) {
        return hash(publicSeed, address.bytes, left, right);
    }

    private byte[] hash(byte[]... parts) {
        SHA256Digest digest = new SHA256Digest();
        for (byte[] part : parts) {
            digest.update(part, 0, part.length);
        }
        byte[] out = new byte[32];
        digest.doFinal(out, 0);
        return Arrays.copyOf(out, hashLength);
    }
}

/* Splits messages into base-w digits and runs hash chains under an address. */
package unnamed;

public final class ChainHasher {
    public final HashParams params;

    public ChainHasher(HashParams params) {
        this.params = params;
    }

    /** Writes count digits of logW bits each, most significant first: 0xA7 gives 10, 7. */
    public void toBaseW(byte[] in, int inOff, int[] out, int outOff, int count) {
        int bits = 0;
        int current = 0;
        for (int i = 0; i < count; i++) {
            if (bits == 0) {
                current = in[inOff++] & 0xFF;
                bits = 8;
            }
            bits -= params.logW;
            out[outOff + i] = (current >>> bits) & ((1 << params.logW) - 1);
        }
    }

    /** Hashes steps times from chain position start; always returns a new array. */
    public byte[] chain(byte[] in, int start, int steps, byte[] publicSeed, Address address) {
        byte[] out = in.clone();
        for (int j = start; j < start + steps; j++) {
            Bytes.putInt(address.bytes, j, 28);
            out = params.compress(address, publicSeed, out);
        }
        return out;
    }
}

/*
 * Poly1305 (RFC 8439) over 26-bit limbs. The caller writes the clamped r limbs, s = 5r and the
 * final key k, and clears h before each message.
 */
package unnamed;

import org.bouncycastle.util.Pack;

/**
 * The accumulator h is held in five 26-bit limbs. update buffers input into 16-byte blocks, and
 * doFinal pads and reduces the result, adds k, writes 16 bytes and resets. r, s and k must be set
 * before the first update.
 */
public final class Poly1305Mac {
    public int r0, r1, r2, r3, r4;
    public int s1, s2, s3, s4;
    public int k0, k1, k2, k3;
    public int h0, h1, h2, h3, h4;
    /**
     * The number of bytes waiting in block, always 0 to 15 between calls.
     */
    public int currentBlockOffset;
    private final byte[] block = new byte[16];

    public void update(byte[] in, int off, int len) {
        if (len < 0) {
            throw new IllegalArgumentException("negative length");
        }
        while (len > 0) {
            // Copies only what fits in the block, e.g. with 10 bytes buffered and 20 given, 6
            // bytes complete the block, which is processed, and the other 14 start the next one.
            int n = Math.min(len, 16 - currentBlockOffset);
            System.arraycopy(in, off, block, currentBlockOffset, n);
            off += n;
            len -= n;
            currentBlockOffset += n;
            if (currentBlockOffset == 16) {
                // A full block gets bit 2^128: limb 4 starts at bit 104, so 1 << 24 there is bit
                // 128. A last partial block waits for doFinal.
                processBlock(1 << 24);
                currentBlockOffset = 0;
            }
        }
    }

    public int doFinal(byte[] out, int off) {
        if (currentBlockOffset > 0) {
            // The 0x01 byte after the data takes the place of the high bit, so hibit is 0 here,
            // e.g. 5 bytes left give block[5] = 1 and bytes 6 to 15 zero.
            block[currentBlockOffset] = 1;
            for (int i = currentBlockOffset + 1; i < 16; i++) {
                block[i] = 0;
            }
            processBlock(0);
        }
        // This carry chain brings every limb below 2^26; the carry out of h4 goes back into h0
        // multiplied by 5 because 2^130 is 5 modulo 2^130 - 5.
        h2 += h1 >>> 26; h1 &= 0x3ffffff;
        h3 += h2 >>> 26; h2 &= 0x3ffffff;
        h4 += h3 >>> 26; h3 &= 0x3ffffff;
        h0 += (h4 >>> 26) * 5; h4 &= 0x3ffffff;
        h1 += h0 >>> 26; h0 &= 0x3ffffff;
        // g = h + 5 - 2^130; keep g when it does not borrow, that is when h >= p.
        int g0 = h0 + 5, b = g0 >>> 26; g0 &= 0x3ffffff;
        int g1 = h1 + b; b = g1 >>> 26; g1 &= 0x3ffffff;
        int g2 = h2 + b; b = g2 >>> 26; g2 &= 0x3ffffff;
        int g3 = h3 + b; b = g3 >>> 26; g3 &= 0x3ffffff;
        int g4 = h4 + b - (1 << 26);
        // A negative g4 has its top bit set, which gives b = 0 and keeps h; otherwise b is all
        // ones and g is chosen. Masks pick the result without a branch.
        b = (g4 >>> 31) - 1;
        int nb = ~b;
        h0 = (h0 & nb) | (g0 & b);
        h1 = (h1 & nb) | (g1 & b);
        h2 = (h2 & nb) | (g2 & b);
        h3 = (h3 & nb) | (g3 & b);
        h4 = (h4 & nb) | (g4 & b);
        // The 26-bit limbs are repacked into four 32-bit words while k is added with carry. The
        // carry out of f3 is dropped, which makes the sum modulo 2^128.
        long f0 = ((h0 | (h1 << 26)) & 0xffffffffL) + (k0 & 0xffffffffL);
        long f1 = (((h1 >>> 6) | (h2 << 20)) & 0xffffffffL) + (k1 & 0xffffffffL) + (f0 >>> 32);
        long f2 = (((h2 >>> 12) | (h3 << 14)) & 0xffffffffL) + (k2 & 0xffffffffL) + (f1 >>> 32);
        long f3 = (((h3 >>> 18) | (h4 << 8)) & 0xffffffffL) + (k3 & 0xffffffffL) + (f2 >>> 32);
        Pack.intToLittleEndian((int) f0, out, off);
        Pack.intToLittleEndian((int) f1, out, off + 4);
        Pack.intToLittleEndian((int) f2, out, off + 8);
        Pack.intToLittleEndian((int) f3, out, off + 12);
        // Clearing h and the offset lets the same key take the next message.
        h0 = h1 = h2 = h3 = h4 = 0;
        currentBlockOffset = 0;
        return 16;
    }

    // h = (h + block + hibit * 2^104) * r mod 2^130 - 5
    private void processBlock(int hibit) {
        int t0 = Pack.littleEndianToInt(block, 0);
        int t1 = Pack.littleEndianToInt(block, 4);
        int t2 = Pack.littleEndianToInt(block, 8);
        int t3 = Pack.littleEndianToInt(block, 12);
        h0 += t0 & 0x3ffffff;
        h1 += ((t1 << 6) | (t0 >>> 26)) & 0x3ffffff;
        h2 += ((t2 << 12) | (t1 >>> 20)) & 0x3ffffff;
        h3 += ((t3 << 18) | (t2 >>> 14)) & 0x3ffffff;
        // t3 >>> 8 gives the top 24 bits of the block, so hibit lands just above them.
        h4 += (t3 >>> 8) | hibit;
        // Schoolbook product modulo 2^130 - 5. Any limb pair whose product passes 2^130 uses s =
        // 5r in place of r, which folds the wrap into the low limbs.
        long d0 = m(h0, r0) + m(h1, s4) + m(h2, s3) + m(h3, s2) + m(h4, s1);
        long d1 = m(h0, r1) + m(h1, r0) + m(h2, s4) + m(h3, s3) + m(h4, s2);
        long d2 = m(h0, r2) + m(h1, r1) + m(h2, r0) + m(h3, s4) + m(h4, s3);
        long d3 = m(h0, r3) + m(h1, r2) + m(h2, r1) + m(h3, r0) + m(h4, s4);
        long d4 = m(h0, r4) + m(h1, r3) + m(h2, r2) + m(h3, r1) + m(h4, r0);
        h0 = (int) d0 & 0x3ffffff; d1 += d0 >>> 26;
        h1 = (int) d1 & 0x3ffffff; d2 += d1 >>> 26;
        h2 = (int) d2 & 0x3ffffff; d3 += d2 >>> 26;
        h3 = (int) d3 & 0x3ffffff; d4 += d3 >>> 26;
        h4 = (int) d4 & 0x3ffffff;
        // The carry out of the top limb comes back into h0 multiplied by 5, the same fold as in
        // doFinal.
        h0 += (int) (d4 >>> 26) * 5;
        h1 += h0 >>> 26; h0 &= 0x3ffffff;
    }

    private static long m(int a, int b) {
        // a is zero-extended so that a limb with its top bit set still multiplies as unsigned.
        return (a & 0xffffffffL) * b;
    }
}

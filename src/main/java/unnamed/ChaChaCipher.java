/* IETF ChaCha20 (RFC 8439): 256-bit key, 96-bit nonce, 32-bit block counter in word 12. */
package unnamed;

import org.bouncycastle.crypto.engines.ChaChaEngine;
import org.bouncycastle.util.Pack;

/**
 * A ChaCha stream cipher. init loads the constants, the key into words 4 to 11, a zero counter and
 * the nonce into engineState. processBytes then XORs the input with a 64-byte keystream block,
 * which the core regenerates whenever index comes back to 0. The same call encrypts and decrypts,
 * and forEncryption is not read. rounds must be set, engineState and workingState must hold 16
 * ints, and keyStream must hold 64 bytes before use.
 */
public final class ChaChaCipher {
    public int index;
    public int[] engineState;
    public int[] workingState;
    public byte[] keyStream;
    public boolean initialised;
    public int rounds;

    // A null key keeps the key words from the previous init.
    public void init(boolean forEncryption, IvParams params) {
        if (params.iv.length != 12) {
            throw new IllegalArgumentException("ChaCha20 requires exactly 12 bytes of IV");
        }
        if (params.key != null) {
            byte[] key = params.key.getKey();
            if (key.length != 32) {
                throw new IllegalArgumentException("ChaCha20 requires a 256 bit key");
            }
            // The 32 key bytes become eight little-endian 32-bit words, 4 to 11.
            Pack.littleEndianToInt(key, 0, engineState, 4, 8);
        } else if (!initialised) {
            throw new IllegalStateException("ChaCha20 key not set");
        }
        // "expand 32-byte k"
        engineState[0] = 0x61707865;
        engineState[1] = 0x3320646e;
        engineState[2] = 0x79622d32;
        engineState[3] = 0x6b206574;
        // Resetting the counter here and index below makes each init start again at block 0, and
        // the next byte generates a fresh block.
        engineState[12] = 0;
        Pack.littleEndianToInt(params.iv, 0, engineState, 13, 3);
        index = 0;
        initialised = true;
    }

    public int processBytes(int inOff, int len, int outOff, byte[] in, byte[] out) {
        if (!initialised) {
            throw new IllegalStateException("ChaCha20 not initialised");
        }
        for (int i = 0; i < len; i++) {
            if (index == 0) {
                ChaChaEngine.chachaCore(rounds, engineState, workingState);
                Pack.intToLittleEndian(workingState, keyStream, 0);
                // The first block uses counter 0. After the block with counter 0xFFFFFFFF is
                // generated, the increment wraps to 0 and this throws before that block is used,
                // so at most 2^32 − 1 blocks are ever applied.
                if (++engineState[12] == 0) {
                    throw new IllegalStateException("ChaCha20 counter wrapped");
                }
            }
            out[outOff + i] = (byte) (in[inOff + i] ^ keyStream[index]);
            // Masking with 63 turns 63 into 0, which makes the next byte generate a new block.
            index = (index + 1) & 63;
        }
        return len;
    }
}

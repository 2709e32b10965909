/* A stream cipher handed in by the caller, keyed with an IV. */
package unnamed;

public interface StreamCipherEngine {
    void init(boolean forEncryption, IvParams params);
}

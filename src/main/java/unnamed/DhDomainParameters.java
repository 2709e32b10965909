/* Finite-field DH domain: prime, generator, subgroup order and private value length. */
package unnamed;

import java.math.BigInteger;

/**
 * Immutable finite-field Diffie-Hellman group parameters.
 */
public final class DhDomainParameters {
    public final BigInteger prime;
    public final BigInteger generator;
    public final BigInteger order;
    public final int privateValueLength;

    public DhDomainParameters(BigInteger prime, BigInteger generator, BigInteger order, int privateValueLength) {
        // Only prime and generator are required. order is not checked and may be null, and
        // privateValueLength is stored as passed.
        if (prime == null || generator == null) {
            throw new IllegalArgumentException("prime and generator are required");
        }
        this.prime = prime;
        this.generator = generator;
        this.order = order;
        this.privateValueLength = privateValueLength;
    }
}

/* The RFC 7919 FFDHE groups. */
package unnamed;

import org.bouncycastle.crypto.agreement.DHStandardGroups;
import org.bouncycastle.crypto.params.DHParameters;

/**
 * Builds the five RFC 7919 FFDHE groups, 2048 to 8192 bits, from BouncyCastle's DHStandardGroups
 * once, when the class is loaded.
 */
public final class DhNamedGroups {
    public static final DhDomainParameters FFDHE2048 = of(DHStandardGroups.rfc7919_ffdhe2048);
    public static final DhDomainParameters FFDHE3072 = of(DHStandardGroups.rfc7919_ffdhe3072);
    public static final DhDomainParameters FFDHE4096 = of(DHStandardGroups.rfc7919_ffdhe4096);
    public static final DhDomainParameters FFDHE6144 = of(DHStandardGroups.rfc7919_ffdhe6144);
    public static final DhDomainParameters FFDHE8192 = of(DHStandardGroups.rfc7919_ffdhe8192);

    private static DhDomainParameters of(DHParameters p) {
        // Copies p, g and q, and BouncyCastle's L, the private value length, into the
        // constructor's order.
        return new DhDomainParameters(p.getP(), p.getG(), p.getQ(), p.getL());
    }
}

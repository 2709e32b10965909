/* Bits of security of a finite-field modulus (NIST SP 800-57). */
package unnamed;

import org.bouncycastle.crypto.constraints.ConstraintUtils;

import java.math.BigInteger;

public final class SecurityStrength {
    public static int bitsOfSecurityFor(BigInteger p) {
        return ConstraintUtils.bitsOfSecurityFor(p);
    }
}

/* A DSA private key x. */
package unnamed;

import java.math.BigInteger;

public class DsaPrivateKey extends DomainKeyParams {
    public BigInteger x;
}

/* An EC private key d. */
package unnamed;

import java.math.BigInteger;

public class EcPrivateKey extends DomainKeyParams {
    public BigInteger d;
}

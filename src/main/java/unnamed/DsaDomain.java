/* DSA domain parameters. */
package unnamed;

import java.math.BigInteger;

public class DsaDomain {
    public BigInteger p, q, g;
}

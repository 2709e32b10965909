/* Constants for curve arithmetic. */
package unnamed;

import java.math.BigInteger;

public final class CurveConstants {
    public static final BigInteger ZERO = BigInteger.ZERO;
}

/* Multiplies a curve point by a scalar. */
package unnamed;

import java.math.BigInteger;

public interface PointMultiplier {
    CurvePoint multiply(CurvePoint p, BigInteger k);
}

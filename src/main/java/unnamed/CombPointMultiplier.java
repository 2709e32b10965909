/* Point multiplication on BouncyCastle's multipliers; kind 0 is the fixed-point comb. */
package unnamed;

import org.bouncycastle.math.ec.FixedPointCombMultiplier;

import java.math.BigInteger;

public final class CombPointMultiplier implements PointMultiplier {
    public final byte kind;

    public CombPointMultiplier(byte kind) {
        this.kind = kind;
    }

    @Override
    public CurvePoint multiply(CurvePoint p, BigInteger k) {
        return new CurvePoint(new FixedPointCombMultiplier().multiply(p.point, k));
    }
}

/* EC domain parameters: curve, generator and its order. */
package unnamed;

import org.bouncycastle.math.ec.ECCurve;

import java.math.BigInteger;

public class EcDomain {
    public ECCurve curve;
    public CurvePoint generator;
    public BigInteger order;
}

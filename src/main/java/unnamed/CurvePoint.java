/* An elliptic curve point; affineX is the affine x once the point is normalized. */
package unnamed;

import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

public final class CurvePoint {
    public final ECPoint point;
    public final ECFieldElement affineX;

    public CurvePoint(ECPoint point) {
        this.point = point;
        this.affineX = point.getXCoord();
    }

    public CurvePoint normalize() {
        return new CurvePoint(point.normalize());
    }

    public void checkNormalized() {
        if (!point.isNormalized()) {
            throw new IllegalStateException("point not in normal form");
        }
    }
}

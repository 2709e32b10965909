/* Parameters of a GM named curve, by kind: 10 is sm2p256v1, 11 the WAPI 192-bit curve. */
package unnamed;

public final class CurveParamsFactory extends CurveParamsHolder {
    public final byte kind;

    public CurveParamsFactory(byte kind) {
        this.kind = kind;
    }
}

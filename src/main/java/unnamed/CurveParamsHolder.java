/* Holds the domain parameters of a named curve. */
package unnamed;

public abstract class CurveParamsHolder {
}

/*
 * Identifies a period, and whether it is an ad.
 */
package unnamed;

public abstract class PeriodId {
    public Object periodUid;

    public abstract boolean matches(PeriodId other);

    public abstract boolean isAd();
}

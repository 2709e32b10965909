/*
 * A timeline period, reused for lookups.
 */
package unnamed;

public abstract class TimelinePeriod {
    public long offsetUs;
}

/*
 * Handle to a bandwidth meter.
 */
package unnamed;

public abstract class MeterHandle {
    public BandwidthEstimator meter;
}

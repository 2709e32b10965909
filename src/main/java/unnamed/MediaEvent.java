/*
 * Media event passed on unchanged.
 */
package unnamed;

public interface MediaEvent {
}

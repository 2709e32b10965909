/*
 * Component event passed on unchanged.
 */
package unnamed;

public interface ComponentEvent {
}

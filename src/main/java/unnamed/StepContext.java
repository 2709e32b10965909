/*
 * Context passed to an ErrorRecovery step; no members.
 */
package unnamed;

public interface StepContext {
}

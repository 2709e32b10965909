/*
 * Declares how a step recovers from an error, unwraps a result and decides whether to retry.
 */
package unnamed;

public interface ErrorRecovery {
  Object recover(Object error, StepContext context);

  Object unwrap(Object result);

  boolean shouldRetry(Throwable error);
}

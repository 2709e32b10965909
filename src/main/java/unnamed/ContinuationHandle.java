/*
 * A Kotlin continuation taking any value.
 */
package unnamed;

public interface ContinuationHandle extends kotlin.coroutines.Continuation<Object> {
}

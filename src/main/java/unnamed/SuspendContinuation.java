/*
 * Base of a hand-written continuation; kotlin-stdlib's ContinuationImpl runs invokeSuspend and
 * hands the final result to the completion.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class SuspendContinuation extends ContinuationImpl implements ContinuationHandle {
    protected SuspendContinuation(ContinuationHandle completion) {
        super(completion);
    }
}

/*
 * Holds the locals and resume point of one runSuspending call; invokeSuspend stores the resumed
 * value, sets the sign bit of label, and re-enters runSuspending with this object.
 */
package unnamed;

/**
 * Continuation state for a suspending call made through
 * {@link SuspendHelpers#runSuspending}.
 */
public final class ResumableCall extends SuspendContinuation {
    public PendingElement element;
    public int index;
    public Object result;
    public int label;
    public ChannelOwner owner;

    public ResumableCall(ContinuationHandle completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label = this.label | Integer.MIN_VALUE;
        return SuspendHelpers.runSuspending(null, null, this);
    }
}

/* Tests runSuspending through ResumableCall. */
package unnamed;

import static org.junit.Assert.*;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import org.junit.Test;

/**
 * runSuspending invokes a ChannelOwner with a continuation, and the test checks three outcomes
 * through ResumableCall. If the owner returns the suspend marker, the marker is passed on and a
 * later resumeWith delivers the value, or the failure wrapped in a Result.Failure, to the caller's
 * continuation. If the owner returns a value at once, that value is returned directly.
 */
public class ResumableCallTest {
    private Object delivered;
    private ContinuationHandle parked;
    private final Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
    private final ContinuationHandle done = new ContinuationHandle() {
        public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        public void resumeWith(Object result) { delivered = result; }
    };
    /**
     * Parks the continuation it receives and reports suspension, so the test can resume it later.
     */
    private final ChannelOwner parking = (element, k) -> {
        parked = k;
        return suspended;
    };

    @Test
    public void suspendsResumesOrReturnsAtOnce() {
        assertSame(suspended, SuspendHelpers.runSuspending(parking, null, done));
        parked.resumeWith("v");
        assertEquals("v", delivered);
        assertEquals("now", SuspendHelpers.runSuspending((element, k) -> "now", null, done));
        Exception boom = new Exception();
        SuspendHelpers.runSuspending(parking, null, done);
        parked.resumeWith(ResultKt.createFailure(boom));
        assertSame(boom, ((Result.Failure) delivered).exception);
    }
}

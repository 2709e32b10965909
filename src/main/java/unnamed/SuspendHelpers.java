/*
 * The state machine of one suspending send: label 0 sends the element to its owner and may
 * suspend; label 1 resumes with the value the owner delivered.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SuspendHelpers {
    private SuspendHelpers() {
    }

    public static Object runSuspending(ChannelOwner owner, PendingElement element, ContinuationHandle completion) {
        ResumableCall call;
        // A ResumableCall whose label has the sign bit set is reused as this call's state, with
        // the bit removed; any other completion is wrapped in a new state object that starts at
        // label 0.
        if (completion instanceof ResumableCall && (((ResumableCall) completion).label & Integer.MIN_VALUE) != 0) {
            call = (ResumableCall) completion;
            call.label -= Integer.MIN_VALUE;
        } else {
            call = new ResumableCall(completion);
        }
        Object result;
        switch (call.label) {
            case 0:
                ResultKt.throwOnFailure(call.result);
                // Owner and element are saved and the label is set to 1 before sending, so a later
                // resume continues at case 1; a COROUTINE_SUSPENDED result is handed straight back
                // to the caller.
                call.owner = owner;
                call.element = element;
                call.label = 1;
                result = owner.send(element, call);
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                break;
            case 1:
                // On resume, a failed result is rethrown; otherwise the value the owner delivered
                // is returned.
                ResultKt.throwOnFailure(call.result);
                result = call.result;
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return result;
    }
}

/*
 * first is written as a hand-built state machine over a SuspendingCall frame. Label 0 starts
 * collecting, using a collector built over a shared ValueRef. Label 1 handles the result given
 * back after a suspension. An AbortException owned by that collector counts as normal completion,
 * and any other failure propagates. The NONE sentinel tells "no value arrived" apart from a real
 * null.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class FlowUtil {
    private static final Object NONE = new Object();

    /**
     * Returns the flow's first value, or SuspendMarker.COROUTINE_SUSPENDED when the flow
     * suspends; the SuspendingCall frame re-enters here with the flow's result when it resumes.
     */
    public static Object first(Flow flow, Resumable completion) {
        SuspendingCall frame;
        // The high bit of label marks a frame coming back after suspension and is cleared before
        // dispatch. Any other completion gets wrapped in a fresh frame.
        if (completion instanceof SuspendingCall && (((SuspendingCall) completion).label & Integer.MIN_VALUE) != 0) {
            frame = (SuspendingCall) completion;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new SuspendingCall(completion);
        }
        Object result = frame.result;
        switch (frame.label) {
            case 0:
                frame.ref = new ValueRef();
                // Using NONE rather than null lets a flow whose first value is null return null
                // instead of failing.
                frame.ref.value = NONE;
                frame.collector = new SwitchTask(2, frame.ref);
                // label is set before collecting, so a later resume lands in case 1.
                frame.label = 1;
                try {
                    if (flow.collect(frame.collector, frame) == SuspendMarker.COROUTINE_SUSPENDED) {
                        return SuspendMarker.COROUTINE_SUSPENDED;
                    }
                } catch (AbortException e) {
                    // An abort from a different collector belongs to an outer flow and is
                    // rethrown.
                    if (e.owner != frame.collector) {
                        throw e;
                    }
                }
                break;
            case 1:
                // After a resume, the abort arrives as the result value instead of being thrown.
                if (result instanceof AbortException && ((AbortException) result).owner == frame.collector) {
                    break;
                }
                if (result instanceof Throwable) {
                    // rethrow lets a checked Throwable pass through without wrapping.
                    throw FlowUtil.<RuntimeException>rethrow((Throwable) result);
                }
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // Reached when the flow completed without storing any value in ref.
        if (frame.ref.value == NONE) {
            throw new NoSuchElementException("Expected at least one element");
        }
        return frame.ref.value;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

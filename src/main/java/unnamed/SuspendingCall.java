/*
 * Continuation state for a suspended FlowUtil.first call, which keeps the resumed result, a value
 * reference, a step label and the collector.
 */
package unnamed;

public final class SuspendingCall extends SuspendStep {

    public Object result;
    public ValueRef ref;
    public int label;
    public SwitchTask collector;

    public SuspendingCall(Resumable continuation) {
        super(continuation);
    }

    @Override
    public final Object resumeStep(Object result) {
        this.result = result;
        // Sets the highest bit of label and keeps the rest, then re-enters FlowUtil.first with
        // this object.
        this.label |= Integer.MIN_VALUE;
        return FlowUtil.first(null, this);
    }
}

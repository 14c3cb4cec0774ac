package unnamed;

/**
 * A frame of a suspended computation. A result that is not the suspension marker goes on to
 * completion.
 */
public abstract class SuspendStep implements Resumable {
    public final Resumable completion;

    public SuspendStep(Resumable completion) {
        this.completion = completion;
    }

    public abstract Object resumeStep(Object result);

    @Override
    public final void resumeWith(Object result) {
        Object outcome = resumeStep(result);
        if (outcome != SuspendMarker.COROUTINE_SUSPENDED) {
            completion.resumeWith(outcome);
        }
    }
}

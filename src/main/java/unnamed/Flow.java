package unnamed;

public interface Flow {
    /**
     * Emits each value to collector. Returns SuspendMarker.COROUTINE_SUSPENDED when it suspends,
     * and then resumes continuation when it ends.
     */
    Object collect(Collector collector, Resumable continuation);
}

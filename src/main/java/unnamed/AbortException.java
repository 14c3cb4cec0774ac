package unnamed;

/**
 * Stops a flow's collection. owner is the collector that threw it.
 */
public final class AbortException extends RuntimeException {
    public final Object owner;

    public AbortException(Object owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }
}

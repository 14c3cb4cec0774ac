package unnamed;

/**
 * A node kept by the job that owns it.
 */
public class LinkNode {
    private final JobBase owner;

    public LinkNode(JobBase owner) {
        this.owner = owner;
    }

    public final JobBase owner() {
        return owner;
    }
}

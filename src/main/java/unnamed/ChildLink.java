package unnamed;

/**
 * Links a child job to its parent, the owner of this node.
 */
public final class ChildLink extends LinkNode implements ParentHandle {
    public ChildLink(JobBase parent) {
        super(parent);
    }
}

/*
 * A job that reports onCancelComplete as true and settles handlesException once, in its
 * constructor, by inspecting its ancestors. It reads its parent handle through
 * JobBase.PARENT_HANDLE and climbs the chain of owners.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * handlesException is true when any ancestor in the parent chain handles exceptions. The method of
 * that name returns it.
 */
public class CompletedJob extends JobBase {
    public final boolean handlesException;

    @Override
    public final boolean handlesException() {
        return this.handlesException;
    }

    @Override
    public final boolean onCancelComplete() {
        return true;
    }

    public CompletedJob() {
        super(true);
        initParentJob(null);
        AtomicReferenceFieldUpdater parentHandle = JobBase.PARENT_HANDLE;
        ParentHandle handle = (ParentHandle) parentHandle.get(this);
        LinkNode node;
        // Only a ChildLink handle leads to an owner; any other handle, including null, means no
        // parent to inspect.
        if (handle instanceof ChildLink) {
            node = (ChildLink) handle;
        } else {
            node = null;
        }

        if (node != null) {
            JobBase job = node.owner();

            while (true) {
                // Stops at the first ancestor that handles exceptions; the return skips the false
                // assignment, so the final field is set once on every path.
                if (job.handlesException()) {
                    this.handlesException = true;
                    return;
                }

                ParentHandle nextHandle = (ParentHandle) parentHandle.get(job);
                LinkNode nextNode;
                if (nextHandle instanceof ChildLink) {
                    nextNode = (ChildLink) nextHandle;
                } else {
                    nextNode = null;
                }

                // The climb ends at the first owner whose handle is not a ChildLink, and then
                // handlesException becomes false.
                if (nextNode == null) {
                    break;
                }
                job = nextNode.owner();
            }
        }
        this.handlesException = false;
    }
}

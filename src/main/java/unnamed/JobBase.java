package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A job that may be linked to a parent job through its parent handle.
 */
public class JobBase {
    public static final AtomicReferenceFieldUpdater PARENT_HANDLE =
            AtomicReferenceFieldUpdater.newUpdater(JobBase.class, ParentHandle.class, "parentHandle");
    private volatile ParentHandle parentHandle;
    public final boolean active;

    public JobBase(boolean active) {
        this.active = active;
    }

    /**
     * A null parent leaves the job without one.
     */
    public final void initParentJob(JobBase parent) {
        if (parent != null) {
            PARENT_HANDLE.set(this, new ChildLink(parent));
        }
    }

    public boolean handlesException() {
        return true;
    }

    public boolean onCancelComplete() {
        return false;
    }
}

/*
 * Pairs an optional task holder with the action that cancels it.
 */
package unnamed;

public final class TaskHandle {
    public final ValueHolder task;
    public final Runnable cancelAction;

    public TaskHandle(ValueHolder task, Runnable cancelAction) {
        this.task = task;
        this.cancelAction = cancelAction;
    }

    /**
     * Reads the id from the TaskState in the holder; without a holder it returns null.
     */
    public final Integer getId() {
        if (task != null) {
            return ((TaskState) task.content).id;
        }
        return null;
    }
}

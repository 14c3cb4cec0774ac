/*
 * Immutable holder of a single integer id.
 */
package unnamed;

public final class TaskState {
    public final int id;

    public TaskState(int id) {
        this.id = id;
    }
}

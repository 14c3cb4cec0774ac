package unnamed;

/**
 * What a job holds of its link to its parent.
 */
public interface ParentHandle {
}

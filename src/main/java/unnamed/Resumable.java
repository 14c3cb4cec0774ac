package unnamed;

/**
 * Continues a suspended computation with a result; a Throwable result is a failure.
 */
public interface Resumable {
    void resumeWith(Object result);
}

/*
 * Receives the values a Flow emits. emit takes a continuation so that it can suspend.
 */
package unnamed;

public interface Collector {
    Object emit(Object value, Resumable continuation);
}

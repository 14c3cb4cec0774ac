/*
 * Its only value is returned by calls that finish with no result.
 */
package unnamed;

public enum VoidResult {
    INSTANCE
}

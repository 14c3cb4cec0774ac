/*
 * Helpers that throw the named exception with the given message. Neither one ever returns
 * normally.
 */
package unnamed;

public final class Errors {
    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }
}

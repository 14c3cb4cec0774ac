/*
 * Helpers for null-tolerant equality and for an ordered set. The set keeps argument order and
 * drops duplicates, and the first occurrence keeps its place.
 */
package unnamed;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public final class CommonUtil {
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static Set setOf(Object... elements) {
        return new LinkedHashSet(Arrays.asList(elements));
    }
}

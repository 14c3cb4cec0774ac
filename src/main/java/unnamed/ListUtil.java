/*
 * Copies a collection into a new ArrayList, keeping its iteration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ListUtil {
    public static List toList(Collection collection) {
        return new ArrayList(collection);
    }
}

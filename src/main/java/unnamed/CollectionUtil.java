package unnamed;

import java.util.Collection;

public final class CollectionUtil {
    /**
     * The size of a collection, else 10.
     */
    public static int capacityOf(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}

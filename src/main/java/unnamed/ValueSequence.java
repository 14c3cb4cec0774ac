/*
 * Hands out an iterator. SourceSequence returns the very iterator it holds.
 */
package unnamed;

import java.util.Iterator;

public interface ValueSequence {
    Iterator iterator();
}

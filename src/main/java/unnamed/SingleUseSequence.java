/*
 * Wraps a sequence so that it can be iterated only once.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleUseSequence implements ValueSequence {
    public final AtomicReference sequence;

    public SingleUseSequence(SourceSequence source) {
        sequence = new AtomicReference(source);
    }

    @Override
    public final Iterator iterator() {
        // getAndSet hands the source to exactly one caller, even under concurrency; a second call
        // finds null and fails with an IllegalState error.
        ValueSequence current = (ValueSequence) sequence.getAndSet(null);
        Iterator iterator;
        if (current != null) {
            iterator = current.iterator();
        } else {
            Errors.throwIllegalState("This sequence can be consumed only once.");
            iterator = null;
        }

        return iterator;
    }
}

package unnamed;

import java.util.Iterator;

/**
 * A sequence over an iterator it was given.
 */
public final class SourceSequence implements ValueSequence {
    public final Iterator source;

    public SourceSequence(Iterator source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return source;
    }
}

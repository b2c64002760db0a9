package unnamed;

import java.util.Iterator;

/**
 * Lets a sequence be used in a for-each loop. Each call asks the source for a new iterator.
 */
public final class IterableWrapper implements Iterable<Object> {

    public final ItemSequence source;

    public IterableWrapper(SourceSequence source) {
        this.source = source;
    }

    @Override
    public final Iterator<Object> iterator() {
        return source.iterator();
    }
}

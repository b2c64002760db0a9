/*
 * Lets a Kotlin Sequence be used where a Java Iterable is needed, such as a for-each loop; every
 * iterator() call goes to the sequence.
 */
package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IterableWrapper implements Iterable<Object> {

    public final Sequence<Object> source;

    public IterableWrapper(Sequence<Object> source) {
        this.source = source;
    }

    @Override
    public final Iterator<Object> iterator() {
        return source.iterator();
    }
}

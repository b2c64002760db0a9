/*
 * List holding one element, read through the same Cursor as ImmutableArrayList.
 */
package unnamed;

import java.util.AbstractList;

/**
 * Immutable list of exactly one element.
 */
public final class ImmutableSingletonList<E> extends AbstractList<E> implements ImmutableList<E> {
    private final E element;

    public ImmutableSingletonList(E element) {
        this.element = element;
    }

    @Override
    public E get(int index) {
        if (index != 0) {
            // Any index but 0 throws; get(1) gives the message "Index: 1, Size: 1".
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: 1");
        }
        return element;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public ImmutableListIterator<E> iterator() {
        // Reuses ImmutableArrayList's cursor, which needs only size and get.
        return new ImmutableArrayList.Cursor<>(this);
    }

    @Override
    public ImmutableList<E> asImmutable() {
        return this;
    }
}

/*
 * Read-only list over a given array, plus a cursor that walks any ImmutableList in both
 * directions. The list keeps the array passed in, so size and get read it directly. iterator hands
 * out a fresh Cursor each time.
 */
package unnamed;

import java.util.AbstractList;

/**
 * Immutable list over an array of two or more elements, which the builder hands over and no one
 * changes afterwards.
 */
public final class ImmutableArrayList<E> extends AbstractList<E> implements ImmutableList<E> {
    private final Object[] array;

    public ImmutableArrayList(Object[] array) {
        this.array = array;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        // An index outside 0 to length-1 throws ArrayIndexOutOfBoundsException from the array
        // access itself.
        return (E) array[index];
    }

    @Override
    public int size() {
        return array.length;
    }

    @Override
    public ImmutableListIterator<E> iterator() {
        return new Cursor<>(this);
    }

    @Override
    public ImmutableList<E> asImmutable() {
        // The list is already immutable, so it returns itself rather than a copy.
        return this;
    }

    /**
     * Read-only cursor over an immutable list; the mutators of ListIterator throw.
     */
    public static final class Cursor<E> implements ImmutableListIterator<E> {
        private final ImmutableList<E> list;
        /**
         * Starts at 0 and holds the position of the element that next() would return.
         */
        private int index;

        public Cursor(ImmutableList<E> list) {
            this.list = list;
        }

        @Override
        public boolean hasNext() {
            return index < list.size();
        }

        @Override
        public E next() {
            if (!hasNext()) {
                throw new java.util.NoSuchElementException();
            }
            // Returns, then advances; previous moves back first, so next then previous give the
            // same element. For two elements, after two next calls nextIndex is 2, previousIndex
            // is 1 and hasNext is false.
            return list.get(index++);
        }

        @Override
        public boolean hasPrevious() {
            return index > 0;
        }

        @Override
        public E previous() {
            if (!hasPrevious()) {
                throw new java.util.NoSuchElementException();
            }
            return list.get(--index);
        }

        @Override
        public int nextIndex() {
            return index;
        }

        @Override
        public int previousIndex() {
            return index - 1;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(E e) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void add(E e) {
            throw new UnsupportedOperationException();
        }
    }
}

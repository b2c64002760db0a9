/*
 * Provides one shared immutable list with no elements, together with one shared iterator and one
 * shared spliterator that never yield anything. Every mutator throws
 * UnsupportedOperationException, even when the call would change nothing. Reads answer as an empty
 * list would: size 0, indexOf -1 and contains false. iterator, iteratorOfImmutable and
 * listIterator() all go through emptyListIteratorAt(0), which checks the index and returns the
 * single EmptyListIterator. equals and hashCode follow the List contract, so this list compares
 * equal to any other empty List.
 */
package unnamed;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public final class EmptyList implements ImmutableList<Object> {

    public static final EmptyList INSTANCE = new EmptyList();

    /**
     * Returned by toArray(), and shared because a zero-length array has no slot a caller could
     * change.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public static final class EmptyListIterator implements ImmutableListIterator<Object> {

        /**
         * One instance serves every caller because the iterator keeps no position state.
         */
        public static final EmptyListIterator INSTANCE = new EmptyListIterator();

        public void forEachRemaining(Consumer<? super Object> consumer) {
            // Nothing remains to visit, so only the rule that the consumer must be non-null is
            // kept.
            Exceptions.requireNonNull(consumer, "Consumer");
        }

        public void add(Object element) {
            throw new UnsupportedOperationException();
        }

        public boolean hasNext() {
            return false;
        }

        public boolean hasPrevious() {
            return false;
        }

        public Object next() {
            throw new NoSuchElementException();
        }

        /**
         * The cursor sits at position 0 of a list with size 0, so the next index is 0 and the
         * previous index is -1.
         */
        public int nextIndex() {
            return 0;
        }

        public Object previous() {
            throw new NoSuchElementException();
        }

        public int previousIndex() {
            return -1;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

        public void set(Object element) {
            throw new UnsupportedOperationException();
        }
    }

    public static final class EmptySpliterator implements Spliterator<Object> {

        public static final EmptySpliterator INSTANCE = new EmptySpliterator();

        public void forEachRemaining(Consumer<? super Object> consumer) {
            Exceptions.requireNonNull(consumer, "Consumer");
        }

        // DISTINCT | ORDERED | SIZED | NONNULL | IMMUTABLE | SUBSIZED
        public int characteristics() {
            return 17745;
        }

        public long estimateSize() {
            return 0L;
        }

        public long getExactSizeIfKnown() {
            return 0L;
        }

        public boolean tryAdvance(Consumer<? super Object> consumer) {
            Exceptions.requireNonNull(consumer, "Consumer");
            // The consumer is checked even though nothing is ever handed to it, and false reports
            // that no element was available.
            return false;
        }

        public Spliterator<Object> trySplit() {
            // Returning null tells a parallel stream that this spliterator cannot be split any
            // further.
            return null;
        }
    }

    public boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    public void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    public boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public boolean addAll(int index, Collection collection) {
        throw new UnsupportedOperationException();
    }

    public ImmutableList asImmutable() {
        return this;
    }

    public void clear() {
        throw new UnsupportedOperationException();
    }

    public boolean contains(Object element) {
        return false;
    }

    public boolean containsAll(Collection collection) {
        return StringUtils.containsAllOf(this, collection);
    }

    public boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else {
            result = false;
            if (other instanceof List) {
                // Any List with size 0 counts as equal, whether or not it is mutable, as the List
                // contract requires; collections that are not Lists never do.
                result = ((List)other).size() == 0;
            }
        }

        return result;
    }

    public void forEach(Consumer<? super Object> consumer) {
        Exceptions.requireNonNull(consumer, "Consumer");
    }

    public Object get(int index) {
        // No index is valid for an empty list, so every call throws, including one with index 0.
        throw new IndexOutOfBoundsException("Empty list");
    }

    public int hashCode() {
        // Under the List hashing rule the hash starts at 1 and folds in each element, so an empty
        // list hashes to 1, consistent with equals.
        return 1;
    }

    public int indexOf(Object element) {
        return -1;
    }

    public boolean isEmpty() {
        return true;
    }

    public ImmutableListIterator iterator() {
        return iteratorOfImmutable();
    }

    public ImmutableListIterator iteratorOfImmutable() {
        return emptyListIterator();
    }

    public int lastIndexOf(Object element) {
        return -1;
    }

    public ListIterator listIterator() {
        return emptyListIterator();
    }

    public ListIterator listIterator(int index) {
        // The index is validated against size 0 before the shared iterator is returned.
        return emptyListIteratorAt(index);
    }

    public boolean remove(Object element) {
        throw new UnsupportedOperationException();
    }

    public boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public boolean removeIf(Predicate predicate) {
        throw new UnsupportedOperationException();
    }

    public Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    public void replaceAll(UnaryOperator operator) {
        throw new UnsupportedOperationException();
    }

    public boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    public Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    public int size() {
        return 0;
    }

    public void sort(Comparator comparator) {
        throw new UnsupportedOperationException();
    }

    public Spliterator<Object> spliterator() {
        return EmptySpliterator.INSTANCE;
    }

    public List subList(int fromIndex, int toIndex) {
        // Bounds are checked against size 0 first; once they pass, the list itself serves as the
        // empty sublist.
        Exceptions.checkRangeIndexes(fromIndex, toIndex, 0);
        return this;
    }

    public Object[] toArray() {
        return EMPTY_ARRAY;
    }

    public <T> T[] toArray(T[] array) {
        Exceptions.requireNonNull(array, "Array");
        // Following the toArray(T[]) contract, the slot after the last element (index 0 here) is
        // set to null, and the caller's own array is returned instead of a new one.
        if (array.length > 0) {
            array[0] = null;
        }

        return array;
    }

    public String toString() {
        return "[]";
    }

    public ImmutableListIterator emptyListIterator() {
        return emptyListIteratorAt(0);
    }

    public ImmutableListIterator<Object> emptyListIteratorAt(int index) {
        // Index checking against size 0 is left to Exceptions.checkIndex, and every index it
        // accepts gets the same shared iterator.
        Exceptions.checkIndex(index, 0);
        return EmptyListIterator.INSTANCE;
    }
}

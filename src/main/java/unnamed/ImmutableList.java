/*
 * Declares a read-only, random-access list and a builder that collects non-null elements. At build
 * time the builder picks a representation by final size: the shared empty instance, a
 * single-element list, or an array-backed list. The first element is kept in a field, and an array
 * is allocated only when a second element arrives.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public interface ImmutableList<E> extends List<E>, RandomAccess {

    @Override
    boolean contains(Object o);

    @Override
    E get(int index);

    @Override
    boolean isEmpty();

    ImmutableList.ImmutableListIterator<E> iterator();

    ImmutableList<E> asImmutable();

    public interface ImmutableListIterator<E> extends ListIterator<E> {
    }

    public static final class ImmutableListBuilder<E extends Object> {

        public E singleton;
        public Object[] elements;
        public int size;


        /**
         * Capacities of 0 or 1 allocate nothing, because the first element lives in singleton.
         */
        public ImmutableListBuilder(int capacity) {
            if(capacity > 1) {
                this.elements = new Object[capacity];
            }

        }

        public ImmutableListBuilder() {
        }

        public final void addElement(Object e) {
            Exceptions.checkNotNull(e, "Immutable list element");
            // The first element skips the array. Later ones go through ensureCapacity, which also
            // moves singleton into slot 0, so index size is always the next free slot: with size 1
            // a second add calls ensureCapacity(2) and stores at index 1.
            if(this.size == 0) {
                this.singleton = (E)e;
                this.size = 1;
            } else {
                int move = this.size + 1;
                this.ensureCapacity(move)[this.size] = e;
                this.size = move;
            }

        }

        public final ImmutableList<E> build() {

            if(this.size != 0) {
                if(this.size != 1) {
                    Object[] array = this.elements;
                    // The array is handed over as is only when it is exactly full. Otherwise it is
                    // trimmed, so 3 elements in a length-4 array become a length-3 copy.
                    return array.length == this.size ? new ImmutableArrayList<>(array) : new ImmutableArrayList<>(Arrays.copyOfRange(array, 0, this.size, Object[].class));
                }

                return new ImmutableSingletonList<>(this.singleton);
            }

            return (ImmutableList<E>) EmptyList.INSTANCE;
        }

        public final Object[] ensureCapacity(int minCapacity) {
            if(this.elements == null) {
                // The floor of 4 means the second add, which asks for 2, allocates 4 slots.
                this.elements = new Object[Math.max(4, minCapacity)];
            } else if(minCapacity > this.elements.length) {
                int length = this.elements.length;
                // Grows by half the current length, or to minCapacity if that is larger. For
                // example, length 4 needing 5 becomes max(6, 5) = 6.
                int newCapacity = Math.max(length + (length >> 1), minCapacity);
                this.elements = Arrays.copyOf(this.elements, newCapacity, Object[].class);
            }

            // Move the single buffered element into the array once it exists.
            if(this.singleton != null) {
                this.elements[0] = this.singleton;
                this.singleton = null;
            }

            return this.elements;
        }
    }
}

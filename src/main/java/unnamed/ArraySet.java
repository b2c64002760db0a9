/*
 * A set backed by two parallel arrays: `hashes` keeps element hash codes in ascending order and
 * `array` keeps each element at the same index. Lookups binary-search `hashes` through
 * BaseDialog.binarySearch, then scan the neighbouring slots that share the hash for an equal
 * element. add and removeAt shift both arrays together, so the two always stay aligned over the
 * first `size` slots. Backing arrays of capacity 4 and 8 are recycled through two static pools
 * that freeArrays fills and allocArrays drains, both under the ArraySet.class lock. Iteration is
 * delegated to a lazily built ArraySetCollectionViews key set.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ArraySet<E> implements Collection<E>, Set<E> {
    public int[] hashes;
    public Object[] array;
    public int size;
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    // Pools of recycled backing arrays for capacities 8 and 4
    public static Object[] sTwiceBaseCache;
    public static int sTwiceBaseCacheSize;
    public static Object[] sBaseCache;
    public static int sBaseCacheSize;
    public ArraySetCollectionViews collections;

    public ArraySet() {
        this(0);
    }

    /**
     * Returns the given arrays to the matching pool, but only when their capacity is 8 or 4 and
     * that pool holds fewer than 10 entries; other arrays are left to the garbage collector. Each
     * pooled Object[] forms a linked list: slot 0 points to the previous pool head and slot 1
     * holds its paired int[]. Slots 2 through size-1 are nulled so pooled arrays keep no stale
     * element references.
     */
    public static void freeArrays(int[] hashes, Object[] array, int size) {
        if (hashes.length == 8) {
            synchronized (ArraySet.class) {
                if (sTwiceBaseCacheSize < 10) {
                    array[0] = sTwiceBaseCache;
                    array[1] = hashes;
                    for (int i = size - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    sTwiceBaseCache = array;
                    sTwiceBaseCacheSize++;
                }
            }
        } else if (hashes.length == 4) {
            synchronized (ArraySet.class) {
                if (sBaseCacheSize < 10) {
                    array[0] = sBaseCache;
                    array[1] = hashes;
                    for (int i = size - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    sBaseCache = array;
                    sBaseCacheSize++;
                }
            }
        }
    }

    /**
     * For n of 8 or 4, takes the pool head, if any, as the object array, advances the pool to the
     * entry linked in slot 0, and takes the paired hash array from slot 1. Both bookkeeping slots
     * are nulled before use. Any other n, or an empty pool, allocates fresh arrays of exactly n.
     */
    public final void allocArrays(int n) {
        if (n == 8) {
            synchronized (ArraySet.class) {
                if (sTwiceBaseCache != null) {
                    final Object[] array = sTwiceBaseCache;
                    this.array = array;
                    sTwiceBaseCache = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    sTwiceBaseCacheSize--;
                    return;
                }
            }
        } else if (n == 4) {
            synchronized (ArraySet.class) {
                if (sBaseCache != null) {
                    final Object[] array2 = sBaseCache;
                    this.array = array2;
                    sBaseCache = (Object[]) array2[0];
                    hashes = (int[]) array2[1];
                    array2[1] = null;
                    array2[0] = null;
                    sBaseCacheSize--;
                    return;
                }
            }
        }
        hashes = new int[n];
        array = new Object[n];
    }

    @Override
    public boolean add(final E e) {
        // Null is stored with hash 0 and is found by identity, since null cannot be asked equals.
        int hashCode;
        int index;
        if (e == null) {
            index = indexOfNull();
            hashCode = 0;
        } else {
            hashCode = e.hashCode();
            index = indexOfHashed(hashCode, e);
        }
        if (index >= 0) {
            return false;
        }
        // A negative index from the lookup is the complement of the insertion position, so ~index
        // restores it.
        final int n = ~index;
        final int size = this.size;
        final int[] hashes = this.hashes;
        if (size >= hashes.length) {
            // Growth sizes: below 4 goes to 4, 4 to 7 goes to 8, and from 8 up it grows by half.
            // Example: size 8 becomes 12, and size 12 becomes 18.
            final int n2 = (size >= 8) ? (size + (size >> 1)) : ((size >= 4) ? 8 : 4);
            final Object[] array = this.array;
            allocArrays(n2);
            final int[] hashes2 = this.hashes;
            // Skips the copy when the new arrays are empty.
            if (hashes2.length > 0) {
                System.arraycopy(hashes, 0, hashes2, 0, hashes.length);
                System.arraycopy(array, 0, this.array, 0, array.length);
            }
            // The old arrays are released only after their contents have been copied into the new
            // ones.
            freeArrays(hashes, array, size);
        }
        // Shifts the tail one slot right in both arrays to open slot n, keeping hashes sorted.
        if (n < size) {
            final int[] hashes3 = this.hashes;
            final int n3 = n + 1;
            System.arraycopy(hashes3, n, hashes3, n3, size - n);
            final Object[] array2 = this.array;
            System.arraycopy(array2, n, array2, n3, this.size - n);
        }
        this.hashes[n] = hashCode;
        this.array[n] = e;
        ++this.size;
        return true;
    }

    @Override
    public boolean addAll(final Collection<? extends E> collection) {
        final int size = this.size;
        final int size2 = collection.size();
        final int size3 = this.size;
        final int[] hashes = this.hashes;
        // Grows once to the current size plus the incoming count, so a bulk insert does not
        // trigger repeated growth. Duplicates are not subtracted, so the capacity may exceed what
        // is finally used.
        if (hashes.length < size + size2) {
            final Object[] array = this.array;
            allocArrays(size3 + size2);
            if (this.size > 0) {
                System.arraycopy(hashes, 0, this.hashes, 0, this.size);
                System.arraycopy(array, 0, this.array, 0, this.size);
            }
            freeArrays(hashes, array, size3);
        }
        boolean b = false;
        final Iterator<? extends E> iterator = collection.iterator();
        while (iterator.hasNext()) {
            // add is evaluated before `b`, so every element is offered even after one insertion
            // has already succeeded.
            b = (add(iterator.next()) || b);
        }
        return b;
    }

    /**
     * Returns the element's index, or a negative value whose complement is the insertion position.
     * On a hash hit it checks the hit slot, then scans forward and then backward through equal
     * hashes. When nothing matches, it returns the complement of the first slot past the run, so a
     * new element is placed after its equal-hash peers. Example: for hashes [3,5,5,7] and a new
     * element of hash 5 that equals neither stored element, the forward scan stops at 3 and the
     * method returns ~3.
     */
    public int indexOfHashed(final int n, final Object o) {
        final int size = this.size;
        if (size == 0) {
            return -1;
        }
        final int idx = BaseDialog.binarySearch(size, n, this.hashes);
        if (idx < 0) {
            return idx;
        }
        if (o.equals(this.array[idx])) {
            return idx;
        }
        int n2;
        for (n2 = idx + 1; n2 < size && this.hashes[n2] == n; ++n2) {
            if (o.equals(this.array[n2])) {
                return n2;
            }
        }
        for (int i = idx - 1; i >= 0 && this.hashes[i] == n; --i) {
            if (o.equals(this.array[i])) {
                return i;
            }
        }
        return ~n2;
    }

    @Override
    public void clear() {
        // An already empty set keeps its arrays; otherwise they go back to the pools and the
        // shared empty arrays take their place.
        final int size = this.size;
        if (size != 0) {
            freeArrays(this.hashes, this.array, size);
            this.hashes = ArraySet.EMPTY_INTS;
            this.array = ArraySet.EMPTY_OBJECTS;
            this.size = 0;
        }
    }

    @Override
    public boolean containsAll(final Collection<?> collection) {
        final Iterator<?> iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (!contains(iterator.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Mirrors indexOfHashed for the null element, searching hash 0 and comparing slots by
     * identity.
     */
    public int indexOfNull() {
        final int size = this.size;
        if (size == 0) {
            return -1;
        }
        final int idx = BaseDialog.binarySearch(size, 0, this.hashes);
        if (idx < 0) {
            return idx;
        }
        if (this.array[idx] == null) {
            return idx;
        }
        int n;
        for (n = idx + 1; n < size && this.hashes[n] == 0; ++n) {
            if (this.array[n] == null) {
                return n;
            }
        }
        for (int i = idx - 1; i >= 0 && this.hashes[i] == 0; --i) {
            if (this.array[i] == null) {
                return i;
            }
        }
        return ~n;
    }

    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Equal to any Set of the same size that contains every element here. An NPE or
        // ClassCastException thrown by the other set's contains counts as not equal.
        if (o instanceof Set) {
            final Set set = (Set) o;
            if (this.size != set.size()) {
                return false;
            }
            for (int i = 0; i < this.size; ++i) {
                try {
                    if (!set.contains(this.array[i])) {
                        return false;
                    }
                } catch (NullPointerException ex) {
                    return false;
                } catch (ClassCastException ex2) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Sums the stored hashes with wrapping int arithmetic; null adds 0, which matches the Set hash
     * contract.
     */
    public int hashCode() {
        final int[] hashes = this.hashes;
        int n = 0;
        for (int i = 0, size = this.size; i < size; ++i) {
            n += hashes[i];
        }
        return n;
    }

    @Override
    public boolean isEmpty() {
        return size <= 0;
    }

    @Override
    public Iterator<E> iterator() {
        // The views object and its key set are created on first use and reused by later calls.
        if (this.collections == null) {
            this.collections = new ArraySetCollectionViews(this);
        }
        CollectionViews views = this.collections;
        if (views.keySet == null) {
            views.keySet = views.new KeySet();
        }
        return views.keySet.iterator();
    }

    @Override
    public boolean remove(final Object o) {
        final int index = indexOf(o);
        if (index >= 0) {
            removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(final Collection<?> collection) {
        boolean b = false;
        final Iterator<?> iterator = collection.iterator();
        while (iterator.hasNext()) {
            // remove is evaluated before `b`, so every element is removed even after an earlier
            // success.
            b = (remove(iterator.next()) || b);
        }
        return b;
    }

    public void removeAt(final int index) {
        final Object[] array = this.array;
        final Object o = array[index];
        // Removing the last element releases the arrays and reverts to the shared empty arrays.
        if (size <= 1) {
            freeArrays(hashes, array, size);
            hashes = ArraySet.EMPTY_INTS;
            this.array = ArraySet.EMPTY_OBJECTS;
            size = 0;
            return;
        }
        int[] hashes = this.hashes;
        // Shrinks when the capacity exceeds 8 and fewer than a third of the slots are used. The
        // new capacity is 8, or 1.5 times the pre-removal size when that size exceeds 8. Example:
        // capacity 24 with size 7 shrinks to 8.
        if (hashes.length > 8 && size < hashes.length / 3) {
            final int[] hashes2 = this.hashes;
            final Object[] array2 = this.array;
            int n = 8;
            if (size > n) {
                n = (size + (size >> 1));
            }
            allocArrays(n);
            --size;
            // The copy into the new arrays skips `index`: the prefix goes across unchanged and the
            // suffix moves down one slot.
            if (index > 0) {
                System.arraycopy(hashes2, 0, this.hashes, 0, index);
                System.arraycopy(array2, 0, this.array, 0, index);
            }
            if (index < size) {
                final int[] hashes3 = this.hashes;
                final int n2 = index + 1;
                System.arraycopy(hashes2, n2, hashes3, index, size - index);
                System.arraycopy(array2, n2, this.array, index, size - index);
            }
        } else {
            --size;
            if (index < size) {
                final int[] hashes4 = this.hashes;
                final int n3 = index + 1;
                // Without shrinking, the tail shifts left in place.
                System.arraycopy(hashes4, n3, hashes4, index, size - index);
                final Object[] array3 = this.array;
                System.arraycopy(array3, n3, array3, index, size - index);
            }
            // The vacated last slot is nulled so the removed element is no longer referenced.
            this.array[size] = null;
        }
    }

    @Override
    public boolean retainAll(final Collection<?> collection) {
        // Iterating from the end means the shifts done by removeAt only move elements that have
        // already been checked.
        int i = size - 1;
        boolean b = false;
        while (i >= 0) {
            if (!collection.contains(array[i])) {
                removeAt(i);
                b = true;
            }
            --i;
        }
        return b;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Object[] toArray() {
        final Object[] array = new Object[size];
        System.arraycopy(this.array, 0, array, 0, size);
        return array;
    }

    @Override
    public <T> T[] toArray(final T[] a) {
        Object[] a2 = a;
        // A new array is created with the same component type when the given one is too small.
        if (a.length < size) {
            a2 = (T[]) Array.newInstance(a.getClass().getComponentType(), size);
        }
        System.arraycopy(array, 0, a2, 0, size);
        // Per the Collection contract, a larger array gets a null marker just after the last
        // element.
        if (a2.length > size) {
            a2[size] = null;
        }
        return (T[]) a2;
    }

    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        final StringBuilder sb = new StringBuilder(size * 14);
        sb.append('{');
        for (int i = 0; i < size; ++i) {
            if (i > 0) {
                sb.append(", ");
            }
            final Object value = array[i];
            // A set that contains itself prints a placeholder instead of recursing forever.
            if (value != this) {
                sb.append(value);
            } else {
                sb.append("(this Set)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * A nonzero capacity goes through allocArrays, so a capacity of 4 or 8 may reuse pooled
     * arrays.
     */
    public ArraySet(final int n) {
        if (n == 0) {
            hashes = ArraySet.EMPTY_INTS;
            array = ArraySet.EMPTY_OBJECTS;
        } else {
            allocArrays(n);
        }
        size = 0;
    }

    public int indexOf(final Object o) {
        int indexOfNull;
        if (o == null) {
            indexOfNull = indexOfNull();
        } else {
            indexOfNull = indexOfHashed(o.hashCode(), o);
        }
        return indexOfNull;
    }

    public boolean contains(final Object o) {
        return indexOf(o) >= 0;
    }

}

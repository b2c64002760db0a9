/*
 * Growable array of Netty future listeners that also counts how many of them are
 * OperationProgressListener instances. It starts with exactly two listeners. add appends and
 * doubles the array when it is full. remove deletes the first entry that is the same object and
 * shifts later entries left. Readers get the raw backing array and must stop at size(), because
 * the slots past size are null.
 */
package unnamed;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import java.util.Arrays;

public final class ListenerList {
    private GenericFutureListener<? extends Future<?>>[] listeners;
    /**
     * Counts entries that are OperationProgressListener; the constructor, add and remove keep it
     * in step with the array.
     */
    private int progressiveSize;
    private int size;

    public ListenerList(GenericFutureListener<? extends Future<?>> first, GenericFutureListener<? extends Future<?>> second) {
        GenericFutureListener[] array = new GenericFutureListener[2];
        this.listeners = array;
        array[0] = first;
        array[1] = second;
        this.size = 2;
        if (first instanceof OperationProgressListener) {
            this.progressiveSize = 0 + 1;
        }
        if (second instanceof OperationProgressListener) {
            this.progressiveSize++;
        }
    }

    public final void add(GenericFutureListener<? extends Future<?>> listener) {
        GenericFutureListener[] array = this.listeners;
        int count = this.size;
        // A full array doubles: with 2 slots and size 2, adding copies into a 4-slot array and
        // stores the new listener at index 2.
        if (count == array.length) {
            array = Arrays.copyOf(array, count << 1);
            this.listeners = array;
        }
        array[count] = listener;
        this.size = count + 1;
        if (listener instanceof OperationProgressListener) {
            this.progressiveSize++;
        }
    }

    public final void remove(GenericFutureListener<? extends Future<?>> listener) {
        GenericFutureListener<? extends Future<?>>[] array = this.listeners;
        int count = this.size;
        for (int index = 0; index < count; index++) {
            if (array[index] == listener) {
                // Counts the entries after the match; removing index 1 of 4 shifts 2 entries left
                // by one.
                int moved = (count - index) - 1;
                if (moved > 0) {
                    System.arraycopy(array, index + 1, array, index, moved);
                }
                int newSize = count - 1;
                this.size = newSize;
                // Clears the last slot, which now duplicates its neighbour, so no reference stays
                // beyond size.
                array[newSize] = null;
                if (listener instanceof OperationProgressListener) {
                    this.progressiveSize--;
                    return;
                }
                return;
            }
        }
    }

    /**
     * Returns the backing array itself, not a copy, and its length can exceed size().
     */
    public final GenericFutureListener<? extends Future<?>>[] listeners() {
        return this.listeners;
    }

    public final int progressiveSize() {
        return this.progressiveSize;
    }

    public final int size() {
        return this.size;
    }
}

/*
 * Abstract CircularArrayQueue that only forwards the capacity to its parent.
 */
package unnamed;

public abstract class BoundedBuffer<E> extends CircularArrayQueue<E> {
    public BoundedBuffer(int capacity) {
        super(capacity);
    }

}

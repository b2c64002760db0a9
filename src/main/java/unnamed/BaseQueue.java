package unnamed;

/**
 * Declares no members; everything comes from CircularArrayQueue.
 */
public abstract class BaseQueue<E> extends CircularArrayQueue<E> {
    public BaseQueue(final int capacity) {
        super(capacity);
    }

}

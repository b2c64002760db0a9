package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public abstract class ArrayProducerIndexQueue<E> extends BaseQueue<E> {
    /**
     * The updater requires producerIndex to stay a volatile long with exactly this name.
     */
    private static final AtomicLongFieldUpdater<ArrayProducerIndexQueue> P_INDEX_UPDATER = AtomicLongFieldUpdater.newUpdater(ArrayProducerIndexQueue.class, "producerIndex");
    private volatile long producerIndex;

    public ArrayProducerIndexQueue(int capacity) {
        super(capacity);
    }

    /**
     * Atomically moves the index from expect to update; false means another thread changed it first.
     */
    public final boolean casProducerIndex(long expect, long update) {
        return P_INDEX_UPDATER.compareAndSet(this, expect, update);
    }

    @Override
    public final long lvProducerIndex() {
        return this.producerIndex;
    }
}

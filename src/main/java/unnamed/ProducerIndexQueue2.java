package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public abstract class ProducerIndexQueue2<E> extends BaseQueue<E> {
    /**
     * The updater requires producerIndex to stay a volatile long with exactly this name.
     */
    private static final AtomicLongFieldUpdater<ProducerIndexQueue2> P_INDEX_UPDATER = AtomicLongFieldUpdater.newUpdater(ProducerIndexQueue2.class, "producerIndex");
    private volatile long producerIndex;

    public ProducerIndexQueue2(int capacity) {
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

/*
 * Keeps the producer index in one volatile long and offers compare-and-set, a volatile read and an
 * ordered lazySet store through a field updater.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

/**
 * Queue base holding an atomically updated producer index.
 */
public abstract class ProducerIndexQueue<E> extends QueueBase<E> {

    /**
     * newUpdater finds the field by name through reflection, so producerIndex must stay a volatile
     * long with that exact name.
     */
    private static final AtomicLongFieldUpdater<ProducerIndexQueue> P_INDEX_UPDATER = AtomicLongFieldUpdater.newUpdater(ProducerIndexQueue.class, "producerIndex");

    private volatile long producerIndex;

    final boolean casProducerIndex(long expect, long newValue) {
        return P_INDEX_UPDATER.compareAndSet(this, expect, newValue);
    }

    @Override
    public final long lvProducerIndex() {
        return producerIndex;
    }

    final void soProducerIndex(long newValue) {
        P_INDEX_UPDATER.lazySet(this, newValue);
    }
}

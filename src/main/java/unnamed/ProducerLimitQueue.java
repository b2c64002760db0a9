/*
 * Holds a queue's producer-side buffer and mask, plus a private producerLimit. Its writes go only
 * through Unsafe, as compare-and-swap or ordered stores, and its reads are volatile loads.
 */
package unnamed;

import io.netty.util.internal.shaded.org.jctools.util.UnsafeAccess;

public abstract class ProducerLimitQueue<E> extends ListHolder2<E> {
    /**
     * The field offset is resolved once when the class loads, so renaming producerLimit breaks it.
     */
    private static final long P_LIMIT_OFFSET = UnsafeAccess.fieldOffset(ProducerLimitQueue.class, "producerLimit");

    protected E[] producerBuffer;
    private volatile long producerLimit;
    protected long producerMask;

    final boolean casProducerLimit(long expect, long update) {
        return UnsafeAccess.UNSAFE.compareAndSwapLong(this, P_LIMIT_OFFSET, expect, update);
    }

    final long lvProducerLimit() {
        return this.producerLimit;
    }

    final void soProducerLimit(long limit) {
        UnsafeAccess.UNSAFE.putOrderedLong(this, P_LIMIT_OFFSET, limit);
    }
}

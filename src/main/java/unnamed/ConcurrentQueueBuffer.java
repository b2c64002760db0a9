/*
 * Supplies the BufferBase sizing hooks for a queue that reports no limit: capacity is -1, free
 * space is always Integer.MAX_VALUE, and each new buffer is as long as the current one.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ConcurrentQueueBuffer<E> extends BufferBase<E> {

    public ConcurrentQueueBuffer(final int capacity) {
        super(capacity);
    }

    @Override
    public final int capacity() {
        return -1;
    }

    @Override
    public long availableInQueue(final long producerIndex, final long consumerIndex) {
        return Integer.MAX_VALUE;
    }

    @Override
    public long getCurrentBufferCapacity(final long mask) {
        return mask;
    }

    @Override
    public int getNextBufferSize(final AtomicReferenceArray<E> curr) {
        return curr.length();
    }
}

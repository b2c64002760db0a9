/*
 * Buffer with no fixed size limit. The next buffer size equals the old length, capacity reports -1
 * and the space available in the queue is always Integer.MAX_VALUE.
 */
package unnamed;

/**
 * A {@link BaseBuffer} with unlimited capacity
 * @param <E> element type
 */
public final class UnboundedBuffer<E> extends BaseBuffer<E> {
    public UnboundedBuffer(int datatype) {
        super(datatype);
    }

    @Override
    public int getNextBufferSize(E[] oldBuffer) {
        return oldBuffer.length;
    }

    @Override
    public long getCurrentBufferCapacity(long offset) {
        return offset;
    }

    @Override
    public int capacity() {
        return -1;
    }

    @Override
    public long availableInQueue(long producerOffset, long stamp) {
        return Integer.MAX_VALUE;
    }
}

package unnamed;

/**
 * Queue of linked array chunks. The last slot of each chunk links to the next one; subclasses choose
 * the next chunk's length, how much of a chunk is filled, and how much room the queue has left.
 */
public abstract class BaseBuffer<E> extends QueueBase<E> {
    private Object[] producerBuffer;
    private int producerOffset;
    private Object[] consumerBuffer;
    private int consumerOffset;
    private volatile long producerIndex;
    private volatile long consumerIndex;

    public BaseBuffer(int initialCapacity) {
        // One slot more than the elements, for the link to the next chunk.
        producerBuffer = consumerBuffer = new Object[Math.max(initialCapacity, 2) + 1];
    }

    public abstract int getNextBufferSize(E[] buffer);

    public abstract long getCurrentBufferCapacity(long mask);

    public abstract long availableInQueue(long producerIndex, long consumerIndex);

    @Override
    @SuppressWarnings("unchecked")
    public synchronized boolean offer(E e) {
        if (e == null) {
            throw new NullPointerException();
        }
        if (availableInQueue(producerIndex, consumerIndex) <= 0) {
            return false;
        }
        int last = producerBuffer.length - 1;
        if (producerOffset >= Math.min(last, getCurrentBufferCapacity(last))) {
            Object[] next = new Object[getNextBufferSize((E[]) producerBuffer)];
            producerBuffer[last] = next;
            producerBuffer = next;
            producerOffset = 0;
        }
        producerBuffer[producerOffset++] = e;
        producerIndex++;
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized E poll() {
        if (!advanceConsumer()) {
            return null;
        }
        E e = (E) consumerBuffer[consumerOffset];
        consumerBuffer[consumerOffset++] = null;
        consumerIndex++;
        return e;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized E peek() {
        return advanceConsumer() ? (E) consumerBuffer[consumerOffset] : null;
    }

    // False when empty; else moves to the next chunk when the current one holds no more elements.
    private boolean advanceConsumer() {
        if (consumerIndex == producerIndex) {
            return false;
        }
        int last = consumerBuffer.length - 1;
        if (consumerOffset == last || consumerBuffer[consumerOffset] == null) {
            consumerBuffer = (Object[]) consumerBuffer[last];
            consumerOffset = 0;
        }
        return true;
    }

    @Override
    public long lvProducerIndex() {
        return producerIndex;
    }

    @Override
    public long lvConsumerIndex() {
        return consumerIndex;
    }

    @Override
    public int size() {
        return (int) Math.min(producerIndex - consumerIndex, Integer.MAX_VALUE);
    }

    @Override
    public java.util.Iterator<E> iterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return getClass().getName();
    }
}

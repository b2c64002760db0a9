/*
 * Array-backed circular queue: the constructor rounds the requested capacity up to a power of two
 * and keeps a mask, so each ever-growing index maps to a slot by masking. Subclasses supply the
 * producer and consumer indices and poll; size, isEmpty and clear are built on them. The nested
 * iterator walks a snapshot of the slots between the consumer and producer indices. It does not
 * copy the buffer, so elements changed by producers or consumers during iteration may or may not
 * be seen.
 */
package unnamed;

import io.netty.util.internal.shaded.org.jctools.queues.IndexedQueueSizeUtil;
import io.netty.util.internal.shaded.org.jctools.queues.MessagePassingQueue;
import io.netty.util.internal.shaded.org.jctools.util.Pow2;
import io.netty.util.internal.shaded.org.jctools.util.UnsafeRefArrayAccess;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Fixed-size ring buffer.
 */
public abstract class CircularArrayQueue<E> extends QueueBase<E> implements MessagePassingQueue<E>, IndexedQueueSizeUtil.IndexedQueue {
    protected final long mask;
    protected final E[] buffer;

    public CircularArrayQueue(final int capacity) {
        // For example, a capacity of 5 becomes 8, giving mask 7, so index 9 lands in slot 9 & 7 =
        // 1.
        final int actualCapacity = Pow2.roundToPowerOfTwo(capacity);
        mask = actualCapacity - 1;
        buffer = UnsafeRefArrayAccess.allocateRefArray(actualCapacity);
    }

    @Override
    public Iterator<E> iterator() {
        // The consumer index is read before the producer index, so the range handed to the
        // iterator runs from the older consumer position up to the latest producer position.
        final long cIndex = lvConsumerIndex();
        final long pIndex = lvProducerIndex();
        return new QueueIterator<>(cIndex, pIndex, this.mask, this.buffer);
    }

    @Override
    public int capacity() {
        return (int)(mask + 1);
    }

    @Override
    public void clear() {
        // Drains by polling until poll reports empty with null, so clear does no more than the
        // subclass's poll allows.
        while (this.poll() != null) {}
    }

    @Override
    public int size() {
        // Size comes from the difference between the producer and consumer indices that this class
        // exposes through IndexedQueue.
        return IndexedQueueSizeUtil.size(this);
    }

    @Override
    public boolean isEmpty() {
        return IndexedQueueSizeUtil.isEmpty(this);
    }

    @Override
    public String toString() {
        return getClass().getName();
    }

    public static final class QueueIterator<E> implements Iterator<E>
    {
        private E nextElement;
        private long nextIndex;
        private final long pIndex;
        private final long mask;
        private final E[] buffer;

        public QueueIterator(final long cIndex, final long pIndex, final long mask, final E[] buffer) {
            this.nextIndex = cIndex;
            this.pIndex = pIndex;
            this.mask = mask;
            this.buffer = buffer;
            // The first element is fetched up front, so hasNext only has to test for null.
            this.nextElement = this.getNext();
        }

        @Override
        public boolean hasNext() {
            return this.nextElement != null;
        }

        @Override
        public E next() {
            if (this.nextElement == null) {
                throw new NoSuchElementException();
            }
            final E e = this.nextElement;
            this.nextElement = this.getNext();
            return e;
        }

        // Skips empty slots up to the producer index seen at creation.
        private E getNext() {
            while (this.nextIndex < this.pIndex) {
                // The index is advanced before the slot is read, so a null slot is skipped and not
                // retried.
                final long offset = UnsafeRefArrayAccess.calcCircularRefElementOffset(this.nextIndex++, this.mask);
                final E e = UnsafeRefArrayAccess.lvRefElement(this.buffer, offset);
                if (e != null) {
                    return e;
                }
            }
            return null;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("remove");
        }
    }
}

package unnamed;

import java.util.AbstractQueue;

import io.netty.util.internal.shaded.org.jctools.queues.IndexedQueueSizeUtil;

/**
 * Root of the index-based queues: a queue that reports its consumer and producer indexes and its
 * capacity.
 */
public abstract class QueueBase<E> extends AbstractQueue<E> implements IndexedQueueSizeUtil.IndexedQueue {
}

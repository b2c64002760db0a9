package unnamed;

/**
 * Queue layer between the producer and the consumer fields of the linked array queues; it adds no
 * members of its own.
 */
public abstract class BaseHolder<E> extends QueueBase<E> {
}

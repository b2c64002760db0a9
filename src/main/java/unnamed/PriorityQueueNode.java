package unnamed;

public interface PriorityQueueNode {
    /**
     * The index is kept per queue, so a node can hold a different index for each queue.
     */
    int priorityQueueIndex(QueueElement<?> queue);

    void priorityQueueIndex(QueueElement<?> queue, int i);
}

/*
 * Lets an element store and report its own index within a given Netty DefaultPriorityQueue, keyed
 * by that queue.
 */
package unnamed;

import io.netty.util.internal.DefaultPriorityQueue;

public interface PriorityQueueNode {
    int priorityQueueIndex(DefaultPriorityQueue<?> queue);

    void priorityQueueIndex(DefaultPriorityQueue<?> queue, int i);
}

/*
 * Declares a generic queue of tasks that can be added, taken, cleared and checked for emptiness.
 */
package unnamed;

public interface TaskQueue<T> {
    boolean offer(T task);
    T poll();
    void clear();
    boolean isEmpty();
}

/*
 * TaskQueue with poll redeclared here to return element type T.
 */
package unnamed;

public interface PollableQueue<T> extends TaskQueue<T> {
    
    @Override
    public T poll();

}

/*
 * A callback contract with one execute method taking and returning nothing.
 */
package unnamed;

public interface ActionCallback<T>
{

    public abstract void execute();
}

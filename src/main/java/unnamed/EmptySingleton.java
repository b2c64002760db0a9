/*
 * A stateless object whose private constructor leaves INSTANCE as its one instance.
 */
package unnamed;

public final class EmptySingleton
{
    public static final EmptySingleton INSTANCE = new EmptySingleton();

    private EmptySingleton()
    {}
}

/*
 * Provider whose get builds a new DefaultInstance on each call, while Holder keeps one shared
 * factory.
 */
package unnamed;

public final class DefaultFactory implements InstanceProvider {
    @Override
    public final Object get() {
        return new DefaultInstance();
    }
    // Holds the shared factory instance.
    public static final class Holder {
        public static final DefaultFactory INSTANCE = new DefaultFactory();
    }
}

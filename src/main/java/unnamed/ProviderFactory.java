/*
 * Each get() call returns a new DefaultProvider; LazyHolder keeps one shared factory instance.
 */
package unnamed;

public final class ProviderFactory implements InstanceProvider {
    public static final class LazyHolder {
        public static final ProviderFactory INSTANCE = new ProviderFactory();
    }

        @Override
    public Object get() {
        return new DefaultProvider();
    }
}

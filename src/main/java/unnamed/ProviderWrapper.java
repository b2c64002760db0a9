/*
 * Adapts a ConnectionHolder provider into a provider of ConnectionWrapper objects.
 */
package unnamed;

public final class ProviderWrapper implements InstanceProvider {
    public final InstanceProvider<ConnectionHolder> holderProvider;

    public ProviderWrapper(InstanceProvider<ConnectionHolder> holderProvider) {
        this.holderProvider = holderProvider;
    }

    @Override
    public final Object get() {
        // Each get call asks holderProvider again and wraps its result in a new ConnectionWrapper.
        ConnectionHolder holder = this.holderProvider.get();
        return new ConnectionWrapper(holder);
    }
}

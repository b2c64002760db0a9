package unnamed;

public final class ProviderWrapper implements Supplier3 {
    public final ProviderRef<ConnectionHolder> holderProvider;

    public ProviderWrapper(ProviderRef<ConnectionHolder> holderProvider) {
        this.holderProvider = holderProvider;
    }

    @Override
    public final Object get() {
        // A new wrapper is built on every get, around whatever holder the provider returns at that
        // moment.
        ConnectionHolder holder = this.holderProvider.get();
        return new ConnectionWrapper(holder);
    }
}

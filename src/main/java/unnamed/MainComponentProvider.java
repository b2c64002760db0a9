/*
 * Factory that builds a ClientComponent from eight injected providers. Each get() resolves seven
 * of them on the spot and passes the eighth on through LazyRefs.of instead of calling it, so every
 * call makes a new ClientComponent from whatever those providers return at that moment.
 */
package unnamed;

public final class MainComponentProvider implements Supplier3 {

    public final ProviderRef<ConnectionHolder> connectionHolderProvider;
    public final ProviderRef<ChannelSettings> channelSettingsProvider;
    public final ProviderRef<ResourceContext> resourceContextProvider;
    public final ProviderRef<DeferredFlushHandler> flushHandlerProvider;
    public final ProviderRef<ComponentBundle> componentBundleProvider;
    public final ProviderRef<MessageDispatcher> messageDispatcherProvider;
    public final ProviderRef<AuthCallback> authCallbackProvider;
    public final ProviderRef<BaseOctets> baseOctetsProvider;

    /**
     * The connection holder must come as a SingletonProvider; the other seven are raw ProviderRef
     * values, so their element types are not checked at construction.
     */
    public MainComponentProvider(SingletonProvider connectionHolderProvider, ProviderRef channelSettingsProvider, ProviderRef resourceContextProvider, ProviderRef flushHandlerProvider, ProviderRef componentBundleProvider, ProviderRef messageDispatcherProvider, ProviderRef authCallbackProvider, ProviderRef baseOctetsProvider) {
        this.connectionHolderProvider = connectionHolderProvider;
        this.channelSettingsProvider = channelSettingsProvider;
        this.resourceContextProvider = resourceContextProvider;
        this.flushHandlerProvider = flushHandlerProvider;
        this.componentBundleProvider = componentBundleProvider;
        this.messageDispatcherProvider = messageDispatcherProvider;
        this.authCallbackProvider = authCallbackProvider;
        this.baseOctetsProvider = baseOctetsProvider;
    }

    @Override
    public final Object get() {
        // The seven resolved providers are called in field order on every get(), so any side
        // effects of their own get() happen in that order.
        ConnectionHolder connectionHolder = (ConnectionHolder) connectionHolderProvider.get();
        ChannelSettings channelSettings = channelSettingsProvider.get();
        ResourceContext resourceContext = resourceContextProvider.get();
        DeferredFlushHandler deferredFlushHandler = flushHandlerProvider.get();
        ComponentBundle componentBundle = componentBundleProvider.get();
        MessageDispatcher messageDispatcher = messageDispatcherProvider.get();
        AuthCallback authCallback = authCallbackProvider.get();
        // baseOctetsProvider is not called here; it is handed to LazyRefs.of, leaving its
        // resolution to whoever reads the LazyRef.
        LazyRef baseOctets = LazyRefs.of(baseOctetsProvider);
        return new ClientComponent(connectionHolder, channelSettings, resourceContext, deferredFlushHandler, componentBundle, messageDispatcher, authCallback, baseOctets);
    }
}

/*
 * Builds a new ComponentBundle on each get() call by asking each of its five ProviderRefs for a
 * value, in a fixed order: repository, settings, service, rating, cache.
 */
package unnamed;

public final class ComponentFactory implements ComponentProvider {

    public final ProviderRef<ResourceContextHolderPlaceholder> repositoryProvider;
    public final ProviderRef<ResourceContext> settingsProvider;
    public final ProviderRef<ConnectionHolder> serviceProvider;
    public final ProviderRef<SessionHandler> ratingProvider;
    public final ProviderRef<ComponentCacheHolderPlaceholder> cacheProvider;

    public ComponentFactory(ProviderRef repositoryProvider, ProviderRef settingsProvider, CachedProviderRef serviceProvider, ProviderRef ratingProvider, ProviderRef cacheProvider)
    {
        this.repositoryProvider =repositoryProvider;
        this.settingsProvider =settingsProvider;
        this.serviceProvider =serviceProvider;
        this.ratingProvider=ratingProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final Object get() {
        // Providers are queried in field order on every call; whether the same instances come back
        // depends on each ProviderRef, e.g. serviceProvider is passed in as a CachedProviderRef.
        ResourceContextHolderPlaceholder repository = repositoryProvider.get();
        ResourceContext settings = settingsProvider.get();
        ConnectionHolder service = serviceProvider.get();
        SessionHandler rating = ratingProvider.get();
        ComponentCacheHolderPlaceholder cache = cacheProvider.get();

        return new ComponentBundle(repository,settings,service,rating,cache);
    }
}

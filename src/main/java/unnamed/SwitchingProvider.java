/*
 * Provider that picks its product by providerId and reads its three provider slots differently per
 * case. With id 0 it returns one of two slot holders chosen by the connection holder's version;
 * with any other id it builds a SessionHandler from all three providers.
 */
package unnamed;

public final class SwitchingProvider implements Supplier3 {
    public final int providerId;
    public final ProviderRef payloadProvider;
    public final ProviderRef configProvider;
    public final ProviderRef tokenProvider;

    public SwitchingProvider(ProviderRef payloadProvider, ProviderRef configProvider, ProviderRef tokenProvider, int providerId) {
        this.providerId = providerId;
        this.payloadProvider = payloadProvider;
        this.configProvider = configProvider;
        this.tokenProvider = tokenProvider;
    }

    @Override
    public final Object get() {
        int id = providerId;
        ProviderRef tokenRef = tokenProvider;
        ProviderRef configRef = configProvider;
        ProviderRef payloadRef = payloadProvider;

        switch (id) {
            case 0: {
                ConnectionHolder connectionHolder = (ConnectionHolder) payloadRef.get();
                LazyRef configSlot = LazyRefs.of(configRef);
                LazyRef tokenSlot = LazyRefs.of(tokenRef);

                // Ordinal 0 reads the token slot, 1 the config slot, anything else throws
                // IllegalStateException; only the chosen LazyRef is resolved.
                int versionType = AppHelper.ordinalOf(connectionHolder.version);

                SlotHolder result;
                switch (versionType) {
                    case 0:
                        result = (SlotHolder) tokenSlot.get();
                        break;
                    case 1:
                        result = (SlotHolder) configSlot.get();
                        break;
                    default:
                        throw new IllegalStateException();
                }

                // A null from the chosen slot is rejected here rather than returned to the caller.
                if (result == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return result;
            }
            default: {
                // Here the same three slots are read as feature config, trace subscriber and log
                // subscriber, each resolved at once.
                FeatureConfig feature = (FeatureConfig) payloadRef.get();
                TraceSubscriber traceSubscriber = (TraceSubscriber) configRef.get();
                LogSubscriber logSubscriber = (LogSubscriber) tokenRef.get();
                return new SessionHandler(feature, traceSubscriber, logSubscriber);
            }
        }
    }
}

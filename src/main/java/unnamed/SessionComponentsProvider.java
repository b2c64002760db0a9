/*
 * A supplier that builds a SessionComponents from ten injected providers. Each get() call asks
 * every provider for its current instance and passes them, in order, to a new SessionComponents.
 * This class caches nothing, so whether components are shared across calls depends only on the
 * providers.
 */
package unnamed;

public final class SessionComponentsProvider implements Supplier3 {
    /**
     * Unlike the other providers, this one and receiptProvider are typed to MqttConnectEncoder and
     * PubCompHeaderFlags.
     */
    public final ProviderRef<MqttConnectEncoder> sessionProvider;
    public final ProviderRef<CardComponent> cardProvider;
    public final ProviderRef<ConfigComponent> configProvider;
    public final ProviderRef<PaymentComponent> paymentProvider;
    public final ProviderRef<TerminalComponent> terminalProvider;
    public final ProviderRef<PubCompHeaderFlags> receiptProvider;
    public final ProviderRef<PrinterComponent> printerProvider;
    public final ProviderRef<NetworkComponent> networkProvider;
    public final ProviderRef<KeyComponent> keyProvider;
    public final ProviderRef<DeviceComponent> deviceProvider;

    /**
     * Every parameter has a distinct type, so swapping arguments fails at compile time instead of
     * wiring the wrong component.
     */
    public SessionComponentsProvider(ProviderRef<MqttConnectEncoder> sessionProvider, ProviderRef<CardComponent> cardProvider, ProviderRef<ConfigComponent> configProvider, ProviderRef<PaymentComponent> paymentProvider, ProviderRef<TerminalComponent> terminalProvider, ProviderRef<PubCompHeaderFlags> receiptProvider, ProviderRef<PrinterComponent> printerProvider, ProviderRef<NetworkComponent> networkProvider, ProviderRef<KeyComponent> keyProvider, ProviderRef<DeviceComponent> deviceProvider) {
        this.sessionProvider = sessionProvider;
        this.cardProvider = cardProvider;
        this.configProvider = configProvider;
        this.paymentProvider = paymentProvider;
        this.terminalProvider = terminalProvider;
        this.receiptProvider = receiptProvider;
        this.printerProvider = printerProvider;
        this.networkProvider = networkProvider;
        this.keyProvider = keyProvider;
        this.deviceProvider = deviceProvider;
    }

    /**
     * Declared to return Object to satisfy Supplier3, so callers must cast the result to
     * SessionComponents.
     */
    @Override
    public final Object get() {
        // The locals shadow the fields of the same name, so the field reads need "this.".
        final MqttConnectEncoder sessionProvider = this.sessionProvider.get();
        final CardComponent cardProvider = this.cardProvider.get();
        final ConfigComponent configProvider = this.configProvider.get();
        final PaymentComponent paymentProvider = this.paymentProvider.get();
        final TerminalComponent terminalProvider = this.terminalProvider.get();
        final PubCompHeaderFlags receiptProvider = this.receiptProvider.get();
        final PrinterComponent printerProvider = this.printerProvider.get();
        final NetworkComponent networkProvider = this.networkProvider.get();
        final KeyComponent keyProvider = this.keyProvider.get();
        final DeviceComponent deviceProvider = this.deviceProvider.get();
        // The argument order must match the SessionComponents constructor; a new provider needs a
        // field, a constructor parameter, a get() call and a position here.
        return new SessionComponents(sessionProvider, cardProvider, configProvider, paymentProvider, terminalProvider, receiptProvider, printerProvider, networkProvider, keyProvider, deviceProvider);
    }
}

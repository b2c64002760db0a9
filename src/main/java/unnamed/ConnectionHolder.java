package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ConnectionHolder {
    public volatile ProtocolEndpoint connection;
    public int refCount;
    public long generation;
    public volatile ConnectionStateHolder stateHolder;
    public PendingOperation pending;
    public boolean started;
    public boolean closed;
    public final int version;
    public volatile ConnectionConfig config;
    public final ConnectionSettings settings;
    public final ConnectionPolicy policy;
    public final DefaultsHolder defaults;
    public final ValueContainer<ConnectionFactory> factories;
    public final ValueContainer<ConnectionListener> listeners;
    public final CallbackHost.Callback callback;
    public final AtomicReference<ConnectionState> statusRef;
    public ConnectionClient client;

    public static final class DefaultsHolder {
        public static final DefaultsHolder instance = new DefaultsHolder();
    }

    public ConnectionHolder(ConnectionConfig config, ConnectionClient client, ConnectionSettings settings, ValueContainer factories, ValueContainer listeners) {
        ConnectionPolicy connectionPolicy = ConnectionPolicy.DEFAULT;
        DefaultsHolder defaultsHolder = DefaultsHolder.instance;
        this.version = 1;
        this.config = config;
        this.settings = settings;
        this.policy = connectionPolicy;
        this.defaults = defaultsHolder;
        this.factories = factories;
        this.listeners = listeners;
        CallbackHost callbackHost = CallbackHosts.DEFAULT;
        this.callback = callbackHost.new Callback(this);
        this.statusRef = new AtomicReference<>(ConnectionState.DISCONNECTED);
        this.client = client;
    }

    /**
     * Each acquire must be matched by one release. The endpoint is created lazily on first use and
     * then shared. Bumping generation means a DelayedTask queued by an earlier release carries an
     * older generation than the current one.
     */
    public final ProtocolEndpoint acquire() {
        ProtocolEndpoint protocolEndpointA;
        // statusRef is the lock guarding refCount, generation and connection.
        synchronized (this.statusRef) {
            this.refCount++;
            this.generation++;
            protocolEndpointA = this.connection;
            if (protocolEndpointA == null) {
                protocolEndpointA = EndpointFactory.INSTANCE.create(this.settings.target, this.settings.executor);
                this.connection = protocolEndpointA;
            }
        }
        return protocolEndpointA;
    }

    /**
     * Schedules a DelayedTask with the current generation only when the count reaches zero, and
     * leaves connection set. Example: two acquires and one release leave the count at 1 with
     * nothing scheduled; the second release schedules it.
     */
    public final void release() {
        synchronized (this.statusRef) {
            int i = this.refCount - 1;
            this.refCount = i;
            if (i == 0) {
                this.connection.execute(new DelayedTask(this, this.generation, 2));
            }
        }
    }
}

/*
 * Holds an MQTT client's identifier, transport, executor settings and connect and disconnect
 * listeners, and reference-counts one shared Netty event loop. acquire() raises the count and a
 * generation number, getting a loop from NettyEventLoopProvider on first use. release() lowers the
 * count and, when it reaches zero, queues a DelayedTask on that loop carrying the current
 * generation. Both methods change refCount, generation and connection only while holding the
 * statusRef monitor, so each release should follow a matching acquire.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.MqttClientConnectionConfig;
import com.hivemq.client.internal.mqtt.MqttClientExecutorConfigImpl;
import com.hivemq.client.internal.mqtt.MqttClientTransportConfigImpl;
import com.hivemq.client.internal.mqtt.advanced.MqttClientAdvancedConfig;
import com.hivemq.client.internal.mqtt.datatypes.MqttClientIdentifierImpl;
import com.hivemq.client.internal.netty.NettyEventLoopProvider;
import com.hivemq.client.internal.util.collections.ImmutableList;
import com.hivemq.client.mqtt.lifecycle.MqttClientConnectedListener;
import com.hivemq.client.mqtt.lifecycle.MqttClientDisconnectedListener;

import java.util.concurrent.atomic.AtomicReference;

import io.netty.channel.EventLoop;
import io.netty.handler.ssl.SslContext;

public final class ConnectionHolder {
    /**
     * Null until the first acquire; written under the statusRef lock and volatile, so other
     * threads see the latest loop.
     */
    public volatile EventLoop connection;
    /**
     * Number of acquire calls not yet matched by release.
     */
    public int refCount;
    /**
     * Bumped on every acquire, so the DelayedTask queued at zero receives the value current at
     * that moment, and any later acquire changes it again.
     */
    public long generation;
    public volatile MqttClientConnectionConfig stateHolder;
    public SslContext pending;
    public boolean started;
    public boolean closed;
    public final int version;
    public volatile MqttClientIdentifierImpl config;
    public final MqttClientExecutorConfigImpl settings;
    public final MqttClientAdvancedConfig policy;
    public final DefaultsHolder defaults;
    public final ImmutableList<MqttClientConnectedListener> factories;
    public final ImmutableList<MqttClientDisconnectedListener> listeners;
    public final CallbackHost.Callback callback;
    public final AtomicReference<ConnectionState> statusRef;
    public MqttClientTransportConfigImpl client;

    public static final class DefaultsHolder {
        public static final DefaultsHolder instance = new DefaultsHolder();
    }

    public ConnectionHolder(MqttClientIdentifierImpl config, MqttClientTransportConfigImpl client, MqttClientExecutorConfigImpl settings, ImmutableList<MqttClientConnectedListener> factories, ImmutableList<MqttClientDisconnectedListener> listeners) {
        MqttClientAdvancedConfig connectionPolicy = MqttClientAdvancedConfig.DEFAULT;
        DefaultsHolder defaultsHolder = DefaultsHolder.instance;
        this.version = 1;
        this.config = config;
        this.settings = settings;
        this.policy = connectionPolicy;
        this.defaults = defaultsHolder;
        this.factories = factories;
        this.listeners = listeners;
        CallbackHost callbackHost = CallbackHosts.DEFAULT;
        // Inner-class instance of the default callback host, bound to this holder.
        this.callback = callbackHost.new Callback(this);
        // Starts DISCONNECTED; the same object also serves as the lock for the reference count.
        this.statusRef = new AtomicReference<>(ConnectionState.DISCONNECTED);
        this.client = client;
    }

    public final EventLoop acquire() {
        EventLoop protocolEndpointA;
        synchronized (this.statusRef) {
            this.refCount++;
            this.generation++;
            protocolEndpointA = this.connection;
            if (protocolEndpointA == null) {
                // Only reached when no loop is held yet. Example: the first acquire moves refCount
                // 0→1 and generation 0→1 and fetches a loop using the executor and thread count
                // from settings. A second acquire moves them to 2 and 2 and reuses that loop.
                protocolEndpointA = NettyEventLoopProvider.INSTANCE.acquireEventLoop(this.settings.getRawNettyExecutor(), this.settings.getRawNettyThreads());
                this.connection = protocolEndpointA;
            }
        }
        return protocolEndpointA;
    }

    public final void release() {
        synchronized (this.statusRef) {
            int i = this.refCount - 1;
            this.refCount = i;
            if (i == 0) {
                // Example: after two acquires, the first release leaves 1 and does nothing; the
                // second reaches 0 and queues the task with generation 2. The loop field is not
                // cleared here.
                this.connection.execute(new DelayedTask(this, this.generation, 2));
            }
        }
    }
}

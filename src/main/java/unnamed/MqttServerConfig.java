/*
 * Holds a fixed set of MQTT server connection settings and a shared DEFAULT instance aimed at
 * localhost. The static block first tries to turn the host string into raw address bytes. When
 * that yields no bytes or getByAddress fails, it falls back to an unresolved host-and-port
 * address. equals and hashCode cover the same five fields, so equal configs hash equally.
 */
package unnamed;

import io.netty.util.NetUtil;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Objects;

public final class MqttServerConfig {
    public final InetSocketAddress address;
    public final InetSocketAddress fallbackAddress;
    public final TlsConfig tlsConfig;
    public final int connectionTimeout;
    public final int keepAliveInterval;
    public static final MqttServerConfig DEFAULT;

    static {
        byte[] bytes = NetUtil.createByteArrayFromIpAddressString("localhost");
        InetSocketAddress address = null;
        if (bytes != null) {
            try {
                address = new InetSocketAddress(InetAddress.getByAddress(bytes), 1883);
            } catch (UnknownHostException ignored) {
                // falls back to an unresolved address below
            }
        }
        if (address == null) {
            address = InetSocketAddress.createUnresolved("localhost", 1883);
        }
        // DEFAULT has no fallback address and no TLS config; the last two arguments are the
        // connection timeout and the keep-alive interval.
        DEFAULT = new MqttServerConfig(address, null, null, 10000, 60000);
    }

    public MqttServerConfig(InetSocketAddress address, InetSocketAddress fallbackAddress, TlsConfig tlsConfig, int connectionTimeout, int keepAliveInterval) {
        this.address = address;
        this.fallbackAddress = fallbackAddress;
        this.tlsConfig = tlsConfig;
        this.connectionTimeout = connectionTimeout;
        this.keepAliveInterval = keepAliveInterval;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MqttServerConfig)) return false;
        MqttServerConfig other1 = (MqttServerConfig) other;
        // address is dereferenced directly, so it must be non-null here and in hashCode;
        // fallbackAddress and tlsConfig may be null because they go through Objects.equals.
        return (this.address.equals(other1.address) && Objects.equals(this.fallbackAddress, other1.fallbackAddress)
                && Objects.equals(this.tlsConfig, other1.tlsConfig)) && (this.connectionTimeout == other1.connectionTimeout
                && this.keepAliveInterval == other1.keepAliveInterval);
    }

    public int hashCode() {
        int hash = this.address.hashCode();
        hash = hash * 31 + Objects.hashCode(this.fallbackAddress);
        hash = (hash * 31 + Objects.hashCode(this.tlsConfig)) * 31 + 0;
        hash = (hash * 31 + 0) * 31 + this.connectionTimeout;
        return hash * 31 + this.keepAliveInterval;
    }
}

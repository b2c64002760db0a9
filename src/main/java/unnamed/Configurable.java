/*
 * OutputShutdownable that also exposes a Netty SocketChannelConfig through config().
 */
package unnamed;

import io.netty.channel.socket.SocketChannelConfig;

public interface Configurable extends OutputShutdownable {
    SocketChannelConfig config();
}

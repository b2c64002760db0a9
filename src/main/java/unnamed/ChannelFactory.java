/*
 * Deprecated interface whose single method creates a new Netty channel of type T.
 */
package unnamed;

import io.netty.channel.Channel;

@Deprecated
public interface ChannelFactory<T extends Channel> {
   T newChannel();
}

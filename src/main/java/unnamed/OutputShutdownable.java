package unnamed;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

public interface OutputShutdownable extends Channel {
	/**
	 * Adds output shutdown to Channel. What the returned ChannelFuture reports is left to implementations.
	 */
	ChannelFuture shutdownOutput();
}

package unnamed;

import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;

/** Callback for a selectable channel registered with a selector. */
public interface ChannelListener<C extends SelectableChannel> {
	/**
	 * Receives the ready channel together with the selection key that reported it.
	 */
	void channelReady(C channel, SelectionKey key);
	/** Called when the channel is unregistered, with the cause. */
	void channelUnregistered(C channel, Throwable t);
}

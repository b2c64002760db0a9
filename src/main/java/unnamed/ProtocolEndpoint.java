package unnamed;

import io.netty.channel.EventLoopGroup;
import io.netty.util.concurrent.OrderedEventExecutor;

/**
 * Combines OrderedEventExecutor and EventLoopGroup and declares no members of its own.
 */
public interface ProtocolEndpoint extends OrderedEventExecutor, EventLoopGroup {
}

/*
 * Netty future of Void bound to a Channel; addListener returns this type so calls can chain.
 */
package unnamed;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;
import io.netty.channel.Channel;

public interface VoidChannelFuture extends Future<Void> {
    Channel channel();

    /**
     * Returns whether this is a void future.
     */
    boolean isVoid();

    VoidChannelFuture addListener(GenericFutureListener<? extends Future<? super Void>> listener);
}

package unnamed;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import java.net.SocketAddress;

/**
 * Outbound channel operations, each given the handler context. Only close, connect, disconnect and
 * write take a ChannelPromise.
 */
public interface OutboundHandler extends HandlerCallbacks {
    void close(ChannelHandlerContext context, ChannelPromise cancellable);

    void connect(ChannelHandlerContext context, SocketAddress remoteAddress, SocketAddress localAddress, ChannelPromise cancellable);

    void disconnect(ChannelHandlerContext context, ChannelPromise cancellable);

    void flush(ChannelHandlerContext context);

    void read(ChannelHandlerContext context);

    void write(ChannelHandlerContext context, Object message, ChannelPromise cancellable);
}

package unnamed;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * A pipeline handler bound to one connection: it keeps its context while the connection lasts and
 * learns of the connection's close through the ChannelCloseCause event.
 */
public abstract class ConnectionAwareHandler extends ChannelInboundHandlerAdapter {
    public ChannelHandlerContext context;

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) {
        this.context = ctx;
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
        if (evt instanceof ChannelCloseCause) {
            context = null;
            onDisconnected(ctx, (ChannelCloseCause) evt);
        }
        ctx.fireUserEventTriggered(evt);
    }

    public void onDisconnected(ChannelHandlerContext ctx, ChannelCloseCause cause) {
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        ctx.fireExceptionCaught(cause);
    }

    /**
     * One instance serves one connection; it can be added again after its connection closed.
     */
    @Override
    public boolean isSharable() {
        return context == null;
    }
}

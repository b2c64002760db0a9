/*
 * Inbound Netty handler whose nine callbacks each pass their event unchanged to the next inbound
 * handler through the context. Subclasses override only the events they handle, and all others
 * keep flowing along the pipeline. Each method carries HandlerMask.Skip.
 */
package unnamed;

import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandler;

public class ForwardingInboundHandler extends ChannelHandlerAdapter implements ChannelInboundHandler {
    @Override
    @HandlerMask.Skip
    public void channelActive(ChannelHandlerContext ctx) {
        ctx.fireChannelActive();
    }

    @Override
    @HandlerMask.Skip
    public void channelInactive(ChannelHandlerContext ctx) {
        ctx.fireChannelInactive();
    }

    @Override
    @HandlerMask.Skip
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        // The message is forwarded without being released, so a reference-counted message becomes
        // the responsibility of the next handler.
        ctx.fireChannelRead(msg);
    }

    @Override
    @HandlerMask.Skip
    public void channelReadComplete(ChannelHandlerContext ctx) {
        ctx.fireChannelReadComplete();
    }

    @Override
    @HandlerMask.Skip
    public void channelRegistered(ChannelHandlerContext ctx) {
        ctx.fireChannelRegistered();
    }

    @Override
    @HandlerMask.Skip
    public void channelUnregistered(ChannelHandlerContext ctx) {
        ctx.fireChannelUnregistered();
    }

    @Override
    @HandlerMask.Skip
    public void channelWritabilityChanged(ChannelHandlerContext ctx) {
        ctx.fireChannelWritabilityChanged();
    }

    @Override
    @HandlerMask.Skip
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable t) {
        // The exception is not handled here; it continues to later handlers, and the pipeline's
        // tail receives it if none of them consumes it.
        ctx.fireExceptionCaught(t);
    }

    @Override
    @HandlerMask.Skip
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
        // User events are forwarded as they are, including any payload object.
        ctx.fireUserEventTriggered(evt);
    }
}

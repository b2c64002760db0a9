package unnamed;

/**
 * Passes every inbound event unchanged to the next handler through the context. Subclasses
 * override only the events they act on. The Skip marks flag each method here as pass-through.
 */
public class ForwardingInboundHandler extends HandlerAdapter implements InboundHandler {
    @Override
    @HandlerMask.Skip
    public void channelActive(Authentication ctx) {
        ctx.fireChannelActive();
    }

    @Override
    @HandlerMask.Skip
    public void channelInactive(Authentication ctx) {
        ctx.fireChannelInactive();
    }

    @Override
    @HandlerMask.Skip
    public void channelRead(Authentication ctx, Object msg) {
        ctx.fireChannelRead(msg);
    }

    @Override
    @HandlerMask.Skip
    public void channelReadComplete(Authentication ctx) {
        ctx.fireChannelReadComplete();
    }

    @Override
    @HandlerMask.Skip
    public void channelRegistered(Authentication ctx) {
        ctx.fireChannelRegistered();
    }

    @Override
    @HandlerMask.Skip
    public void channelUnregistered(Authentication ctx) {
        ctx.fireChannelUnregistered();
    }

    @Override
    @HandlerMask.Skip
    public void channelWritabilityChanged(Authentication ctx) {
        ctx.fireChannelWritabilityChanged();
    }

    @Override
    @HandlerMask.Skip
    public void exceptionCaught(Authentication ctx, Throwable t) {
        ctx.fireExceptionCaught(t);
    }

    @Override
    @HandlerMask.Skip
    public void userEventTriggered(Authentication ctx, Object evt) {
        ctx.fireUserEventTriggered(evt);
    }
}

package unnamed;

import io.netty.channel.ChannelHandlerContext;

public abstract class SharableHandler extends ConnectionAwareHandler {
    public boolean shared;

    @Override
    public final boolean isSharable() {
        // Sharable only while no connection's context is held; the shared field is not consulted.
        return this.context == null;
    }

    @Override
    public final void onDisconnected(ChannelHandlerContext ctx, ChannelCloseCause cause) {
    }
}

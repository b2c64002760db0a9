package unnamed;

import io.netty.channel.ChannelHandlerContext;

import java.util.function.BiConsumer;

/**
 * When a server REAUTHENTICATE is rejected, reports NOT_AUTHORIZED on the channel with a
 * RawException. The incoming throwable is not passed on.
 */
public final class ReauthErrorConsumer implements BiConsumer {
    public final Object handler;

    public ReauthErrorConsumer(Object handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object ctx, Object error) {
        MqttAuthPacket authHandler = (MqttAuthPacket) this.handler;
        ChannelHandlerContext context = (ChannelHandlerContext) ctx;
        Throwable throwable = (Throwable) error;
        ChannelErrors.sendExceptionError(context.channel(), DisconnectType.NOT_AUTHORIZED,
                new RawException(authHandler, "Server AUTH with reason code REAUTHENTICATE not accepted."));
    }
}

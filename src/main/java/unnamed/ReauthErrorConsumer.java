package unnamed;

import io.netty.channel.ChannelHandlerContext;

import java.util.function.BiConsumer;

/**
 * When a server REAUTHENTICATE is rejected, reports NOT_AUTHORIZED on the channel with a
 * RawException. The incoming throwable is not passed on.
 */
public final class ReauthErrorConsumer implements BiConsumer {
    public final Object handler;

    public ReauthErrorConsumer(Object obj) {
        this.handler = obj;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        MqttAuthPacket authHandler = (MqttAuthPacket) this.handler;
        ChannelHandlerContext context = (ChannelHandlerContext) obj;
        Throwable throwable = (Throwable) obj2;
        ChannelErrors.sendExceptionError(context.channel(), DisconnectType.NOT_AUTHORIZED,
                new RawException(authHandler, "Server AUTH with reason code REAUTHENTICATE not accepted."));
    }
}

package unnamed;

import java.util.function.BiConsumer;

/**
 * When a server REAUTHENTICATE is rejected, reports NOT_AUTHORIZED on the channel with a
 * ReauthFailure. The incoming throwable is not passed on.
 */
public final class ReauthErrorConsumer implements BiConsumer {
    public final Object handler;

    public ReauthErrorConsumer(Object obj) {
        this.handler = obj;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        MqttAuthPacket authHandler = (MqttAuthPacket) this.handler;
        ChannelContext context = (ChannelContext) obj;
        Throwable throwable = (Throwable) obj2;
        int flags = AuthHandlerState.flags;
        ChannelErrors.sendExceptionError(context.channel(), DisconnectType.NOT_AUTHORIZED,
                new ReauthFailure(authHandler, "Server AUTH with reason code REAUTHENTICATE not accepted.", 0));
    }
}

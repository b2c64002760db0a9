/*
 * Reports channel failures by firing a ChannelCloseCause user event down a Netty channel pipeline,
 * where handlers receive it through userEventTriggered. sendExceptionError and sendReasonError
 * first build a disconnect message from a reason code and an optional reason string, wrap it in a
 * DisconnectError and pass that to fireErrorEvent. sendMessageError skips the disconnect message
 * and fires a MessageException that carries only the text.
 */
package unnamed;

import com.hivemq.client.mqtt.lifecycle.MqttDisconnectSource;
import io.netty.channel.Channel;
import io.netty.channel.ChannelPipeline;

/**
 * Helpers that turn errors into a ChannelCloseCause user event on the channel pipeline, always
 * attributed to MqttDisconnectSource.CLIENT.
 */
public final class ChannelErrors {
    /**
     * Fires on the whole pipeline from its head, so every handler in order can react to the close
     * cause.
     */
    public static void fireErrorEvent(final Channel ctx, final BaseException e, final MqttDisconnectSource peerRole) {
        final ChannelCloseCause channelCloseCause = new ChannelCloseCause(e, peerRole);
        final ChannelPipeline channelPipeline = (ChannelPipeline) ctx.pipeline();
        channelPipeline.fireUserEventTriggered(channelCloseCause);
    }

    public static void sendExceptionError(final Channel ctx, final DisconnectType reasonCode, final BaseException e) {
        final AbstractBuilder.Concrete builder = new AbstractBuilder.Concrete();
        // Throws before any event is fired when reasonCode is null.
        Exceptions.checkNotNull(reasonCode, "Reason Code");
        builder.codec = reasonCode;
        final String message = e.getMessage();
        BaseEncodedString reasonString;
        // A null exception message gives a disconnect with no reason string; a non-null one must
        // pass the length and character checks or the call throws before firing.
        if (message == null) {
            reasonString = null;
        } else {
            // Length and character checks run before the message is wrapped in a BaseEncodedString.
            BaseEncodedString.checkLength(message, "Reason string");
            BaseEncodedString.checkCharacters(message, "Reason string");
            reasonString = new BaseEncodedString(message);
        }
        builder.policy = reasonString;
        // The third argument is always null; timeoutMillis (the session expiry interval) and options
        // (the user properties) keep the builder's defaults.
        final DisconnectEvent disconnectEvent = new DisconnectEvent(builder.codec, builder.timeoutMillis, null, builder.policy, builder.options);
        // The original exception is kept as the cause next to the disconnect message.
        final DisconnectError disconnectError = new DisconnectError(disconnectEvent, e);
        ChannelErrors.fireErrorEvent(ctx, disconnectError, MqttDisconnectSource.CLIENT);
    }

    /**
     * Same path as sendExceptionError, but the reason text comes from the caller rather than from
     * an exception message.
     */
    public static void sendReasonError(final Channel ctx, final DisconnectType reasonCode, final String reason) {
        final AbstractBuilder.Concrete builder = new AbstractBuilder.Concrete();
        Exceptions.checkNotNull(reasonCode, "Reason Code");
        builder.codec = reasonCode;
        BaseEncodedString reasonString;
        if (reason == null) {
            reasonString = null;
        } else {
            BaseEncodedString.checkLength(reason, "Reason string");
            BaseEncodedString.checkCharacters(reason, "Reason string");
            reasonString = new BaseEncodedString(reason);
        }
        builder.policy = reasonString;
        final DisconnectEvent disconnectEvent = new DisconnectEvent(builder.codec, builder.timeoutMillis, null, builder.policy, builder.options);
        // The DisconnectError here holds the reason text instead of an exception.
        final DisconnectError disconnectError = new DisconnectError(disconnectEvent, reason);
        ChannelErrors.fireErrorEvent(ctx, disconnectError, MqttDisconnectSource.CLIENT);
    }

    /**
     * No reason code or disconnect message is built here; the close cause carries only the text.
     */
    public static void sendMessageError(final Channel ctx, final String reason) {
        final MessageException messageException = new MessageException(reason);
        ChannelErrors.fireErrorEvent(ctx, messageException, MqttDisconnectSource.CLIENT);
    }
}

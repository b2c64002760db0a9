package unnamed;

/**
 * Helpers that turn errors into a ChannelCloseCause user event on the channel pipeline, always
 * attributed to PeerRole.CLIENT.
 */
public final class ChannelErrors {
    public static void fireErrorEvent(final ChannelContext ctx, final BaseException e, final PeerRole peerRole) {
        final ChannelCloseCause channelCloseCause = new ChannelCloseCause(e, peerRole);
        final EventPipeline channelPipeline = (EventPipeline) ctx.pipeline();
        // The error travels as a user event, not as an exception through the pipeline.
        channelPipeline.fireUserEventTriggered(channelCloseCause);
    }

    /**
     * A null reasonCode fails the check before any event is built; a null exception message gives
     * no reason string.
     */
    public static void sendExceptionError(final ChannelContext ctx, final DisconnectType reasonCode, final BaseException e) {
        final DisconnectEventBuilder builder = new DisconnectEventBuilder.Default();
        Exceptions.checkNotNull(reasonCode, "Reason Code");
        builder.reasonCode = reasonCode;
        final String message = e.getMessage();
        Utf8String reasonString;
        if (message == null) {
            reasonString = null;
        } else {
            // Length and character checks run before the message is wrapped in a Utf8String.
            Utf8String.checkLength(message, "Reason string");
            Utf8String.checkCharacters(message, "Reason string");
            reasonString = new Utf8String(message);
        }
        builder.reasonString = reasonString;
        // The third argument is always null; sessionExpiryInterval and userProperties keep the
        // builder's defaults.
        final DisconnectEvent disconnectEvent = new DisconnectEvent(builder.reasonCode, builder.sessionExpiryInterval, null, builder.reasonString, builder.userProperties);
        final DisconnectError disconnectError = new DisconnectError(disconnectEvent, e);
        ChannelErrors.fireErrorEvent(ctx, disconnectError, PeerRole.CLIENT);
    }

    public static void sendReasonError(final ChannelContext ctx, final DisconnectType reasonCode, final String reason) {
        final DisconnectEventBuilder builder = new DisconnectEventBuilder.Default();
        Exceptions.checkNotNull(reasonCode, "Reason Code");
        builder.reasonCode = reasonCode;
        Utf8String reasonString;
        if (reason == null) {
            reasonString = null;
        } else {
            Utf8String.checkLength(reason, "Reason string");
            Utf8String.checkCharacters(reason, "Reason string");
            reasonString = new Utf8String(reason);
        }
        builder.reasonString = reasonString;
        final DisconnectEvent disconnectEvent = new DisconnectEvent(builder.reasonCode, builder.sessionExpiryInterval, null, builder.reasonString, builder.userProperties);
        // Unlike sendExceptionError, the DisconnectError carries the reason text rather than an
        // exception.
        final DisconnectError disconnectError = new DisconnectError(disconnectEvent, reason);
        ChannelErrors.fireErrorEvent(ctx, disconnectError, PeerRole.CLIENT);
    }

    /**
     * Fires a MessageException with no disconnect event.
     */
    public static void sendMessageError(final ChannelContext ctx, final String reason) {
        final MessageException messageException = new MessageException(reason);
        ChannelErrors.fireErrorEvent(ctx, messageException, PeerRole.CLIENT);
    }
}

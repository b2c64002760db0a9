/*
 * Records why a connection's channel closed: a Throwable cause together with the
 * MqttDisconnectSource that triggered it. The nested UserDisconnectCause covers a DISCONNECT the
 * client sent itself and also carries the CompletableFuture supplied with it.
 */
package unnamed;

import com.hivemq.client.mqtt.lifecycle.MqttDisconnectSource;

import java.util.concurrent.CompletableFuture;

public class ChannelCloseCause
{
    public static final class UserDisconnectCause extends ChannelCloseCause
    {

        public final CompletableFuture<Void> promise;

        public UserDisconnectCause(DisconnectEvent disconnectEvent, CompletableFuture<Void> future)
        {
            // A client DISCONNECT is always recorded with MqttDisconnectSource.USER, and the given future is
            // kept alongside it.
            super(new DisconnectError(disconnectEvent, "Client sent DISCONNECT"), MqttDisconnectSource.USER);
            promise = future;
        }
    }


    public ChannelCloseCause(BaseException cause, MqttDisconnectSource source)
    {
        this.cause = cause;
        closeReason = source;
    }

    /**
     * Declared as Throwable although the constructor accepts only BaseException values.
     */
    public final Throwable cause;
    public final MqttDisconnectSource closeReason;
}

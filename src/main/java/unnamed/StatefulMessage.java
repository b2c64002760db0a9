package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;

/**
 * Messages as one connection sends them: the user's message with this connection's state.
 */
public final class StatefulMessage {
    /**
     * A message ready for its encoder.
     */
    public interface Body extends MqttMessage {
        /**
         * The user properties, which an encoder leaves out when the packet would be too large.
         */
        ItemList properties();
    }
}

package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;
import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;

/**
 * A CONNECT packet ready to send: the user's settings with the client identifier and the enhanced
 * authentication (null without one) of this connection.
 */
public final class ConnectMessage implements MqttMessage {
    public final UserPropertiesMessage message;
    public final BaseEncodedString clientIdentifier;
    public final MqttEnhancedAuth enhancedAuth;

    public ConnectMessage(UserPropertiesMessage message, BaseEncodedString clientIdentifier, MqttEnhancedAuth enhancedAuth) {
        this.message = message;
        this.clientIdentifier = clientIdentifier;
        this.enhancedAuth = enhancedAuth;
    }

    @Override
    public Mqtt5MessageType getType() {
        return Mqtt5MessageType.CONNECT;
    }
}

package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;

/**
 * The type of an MQTT 5 PUBREL packet.
 */
public interface PubRelMessage extends MqttMessage {
}

package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;

/**
 * The type of an MQTT 5 CONNACK packet.
 */
public interface ConnAckPacketType extends MqttMessage {
}

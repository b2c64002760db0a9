package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;

/**
 * The type of an MQTT 5 PUBLISH packet.
 */
public interface PublishMessage extends MqttMessage {
}

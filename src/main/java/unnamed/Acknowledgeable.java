package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;

/**
 * The type of an MQTT 5 PUBACK packet.
 */
public interface Acknowledgeable extends MqttMessage {
}

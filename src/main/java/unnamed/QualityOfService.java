/*
 * Holds the default MQTT quality of service for the HiveMQ client, which is exactly-once delivery.
 */
package unnamed;

import com.hivemq.client.mqtt.datatypes.MqttQos;

public interface QualityOfService {
    MqttQos DEFAULT = MqttQos.EXACTLY_ONCE;
}

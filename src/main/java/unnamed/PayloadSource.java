package unnamed;

import com.hivemq.client.mqtt.datatypes.MqttQos;

/**
 * Produces MQTT payload bytes. The accompanying QoS level is fixed to AT_MOST_ONCE.
 */
public interface PayloadSource {
    /**
     * Interface fields are implicitly static final, so every implementation shares this QoS.
     */
    MqttQos qualityOfService = MqttQos.AT_MOST_ONCE;

    byte[] getPayload();
}

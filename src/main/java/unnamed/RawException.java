package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;

/**
 * A received packet that the client does not accept; the packet is kept for the caller.
 */
public class RawException extends BaseException {
    public final MqttMessage mqttMessage;

    public RawException(MqttMessage mqttMessage, String message) {
        super(message);
        this.mqttMessage = mqttMessage;
    }

    public MqttMessage getErrorInfo() {
        return mqttMessage;
    }
}

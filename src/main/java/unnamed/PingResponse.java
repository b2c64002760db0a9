/*
 * MQTT 5 PINGRESP message kept as one shared INSTANCE: it carries no fields, equals compares
 * identity and hashCode is fixed at 12.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;
import com.hivemq.client.mqtt.mqtt5.message.Mqtt5Message;
import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;

/**
 * Ping response control packet.
 */
public final class PingResponse implements MqttMessage, Mqtt5Message {

    /**
     * Use this shared instance, since a separately created one would not equal it.
     */
    public static final PingResponse INSTANCE = new PingResponse();

    @Override
    public Mqtt5MessageType getType() {
        return Mqtt5MessageType.PINGRESP;
    }

    @Override
    public String toString() {
        return "MqttPingResp{}";
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }

    @Override
    public int hashCode() {
        Mqtt5MessageType type = Mqtt5MessageType.CONNECT;
        return 12;
    }

}

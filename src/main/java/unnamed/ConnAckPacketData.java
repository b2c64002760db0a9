/*
 * Represents one MQTT 5 PUBCOMP packet: the identifier, reason code, reason string and properties
 * all go to the WithId base, and equals, hashCode and toString build on that base's helpers.
 */
package unnamed;

import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;

/**
 * PUBCOMP packet: the last step of a QoS 2 delivery.
 */
public final class ConnAckPacketData extends MqttPacket.WithId<ReasonCode> {
    public static final ReasonCode DEFAULT = ReasonCode.SUCCESS;

    public ConnAckPacketData(int packetIdentifier, ReasonCode reasonCode, BaseEncodedString reasonString, ItemList properties) {
        super(packetIdentifier, reasonCode, reasonString, properties);
    }

    @Override
    public Mqtt5MessageType getType() {
        return Mqtt5MessageType.PUBCOMP;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test keeps a different packet type with equal fields from matching.
        return this == o || o instanceof ConnAckPacketData && partialEquals((ConnAckPacketData) o);
    }

    @Override
    public int hashCode() {
        return partialHashCode();
    }

    @Override
    public String toString() {
        return "MqttPubComp{reasonCode=" + reasonCode + ToStringUtil.prefixComma(toAttributeString()) + '}';
    }
}

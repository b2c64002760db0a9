/*
 * MQTT PUBACK packet whose packet id, reason code, reason string and properties are stored by
 * MqttPacket.WithId. It adds only the PUBACK type, equality limited to MqttPubAck instances, and a
 * text form.
 */
package unnamed;

import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;

public final class MqttPubAck
        extends MqttPacket.WithId<ReasonCode>
        implements Acknowledgeable {

    /**
     * SUCCESS is the reason code offered as the default; the constructor itself applies no
     * default.
     */
    public static final ReasonCode DEFAULT_REASON = ReasonCode.SUCCESS;

    public MqttPubAck(
            final int packetId,
            final ReasonCode reasonCode,
            final BaseEncodedString reasonString,
            final ItemList properties) {

        super(packetId, reasonCode, reasonString, properties);
    }

    @Override
    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so only another MqttPubAck can be equal. Equality uses partialEquals
        // and hashing uses partialHashCode, which must stay consistent with each other.
        if (!(o instanceof MqttPubAck)) {
            return false;
        }
        final MqttPubAck that = (MqttPubAck) o;
        return partialEquals(that);
    }

    @Override
    public final Mqtt5MessageType getType() {
        return Mqtt5MessageType.PUBACK;
    }

    @Override
    public final int hashCode() {
        return partialHashCode();
    }

    @Override
    public final String toString() {
        // The text form shows the reason code, followed by the base class's attribute string
        // joined through ToStringUtil.prefixComma.
        return "MqttPubAck{" +
                "reasonCode=" + reasonCode +
                ToStringUtil.prefixComma(toAttributeString()) +
                '}';
    }
}

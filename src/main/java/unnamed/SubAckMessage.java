/*
 * Wraps a SubAckPacket. Equality delegates to the payload, and the hash comes from the payload's
 * partialHashCode. toString converts each MQTT 5 reason code to an MQTT 3 return code, keeping
 * their order, and renders them inside MqttSubAck{returnCodes=...}.
 */
package unnamed;

import com.hivemq.client.mqtt.mqtt3.message.subscribe.suback.Mqtt3SubAckReturnCode;
import com.hivemq.client.mqtt.mqtt5.message.subscribe.suback.Mqtt5SubAckReasonCode;

/**
 * SUBACK message that reports its return codes.
 */
public final class SubAckMessage {

    public final SubAckPacket payload;

    public SubAckMessage(final SubAckPacket payload) {
        this.payload = payload;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubAckMessage)) {
            return false;
        }
        final SubAckMessage that = (SubAckMessage) obj;
        return this.payload.equals(that.payload);
    }

    @Override
    public final int hashCode() {
        // Uses partialHashCode rather than hashCode, so payloads that are equal must also agree on
        // partialHashCode to keep equals and hashCode consistent.
        return this.payload.partialHashCode();
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        // Holds the text that goes inside the braces of the final string.
        final StringBuilder _result = new StringBuilder();
        final ImmutableList<Mqtt5SubAckReasonCode> reasonCodes = this.payload.reasonCodes;
        // Sized to the number of reason codes, because exactly one return code is added for each.
        final ImmutableList.ImmutableListBuilder<Mqtt3SubAckReturnCode> list = new ImmutableList.ImmutableListBuilder<>(reasonCodes.size());
        for (int i = 0; i < reasonCodes.size(); i++) {
            // The mapping follows ordinal position: 0, 1 and 2 become the QoS 0, 1 and 2
            // successes, and 3 becomes FAILURE. Any other ordinal throws IllegalStateException, so
            // reordering Mqtt5SubAckReasonCode changes or breaks this output.
            final int ordinal = reasonCodes.get(i).ordinal();
            Mqtt3SubAckReturnCode returnCode;
            switch (ordinal) {
                case 0:
                    returnCode = Mqtt3SubAckReturnCode.SUCCESS_MAXIMUM_QOS_0;
                    break;
                case 1:
                    returnCode = Mqtt3SubAckReturnCode.SUCCESS_MAXIMUM_QOS_1;
                    break;
                case 2:
                    returnCode = Mqtt3SubAckReturnCode.SUCCESS_MAXIMUM_QOS_2;
                    break;
                case 3:
                    returnCode = Mqtt3SubAckReturnCode.FAILURE;
                    break;
                default:
                    throw new IllegalStateException();
            }
            list.addElement(returnCode);
        }
        // Appends the built list through its own toString after the returnCodes= label.
        _result.append("returnCodes=").append(list.build());
        builder.append("MqttSubAck{").append(_result).append("}");
        return builder.toString();
    }

}

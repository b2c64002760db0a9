/*
 * MQTT 5 AUTH packet. The reason code, reason string and user properties live in the WithReason
 * base, and this class adds the authentication method and optional data. Equality and hashing
 * extend the base's partial versions with method and data.
 */
package unnamed;

import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class MqttAuthPacket extends MqttPacket.WithReason<ReasonCode> implements KeyframeAnimatable {

    public final BaseEncodedString method;
    public final ByteBuffer data;

    public MqttAuthPacket(
            final ReasonCode reasonCode,
            final BaseEncodedString method,
            final ByteBuffer data,
            final BaseEncodedString reasonString,
            final ItemList userProperties) {

        super(reasonCode, reasonString, userProperties);

        this.method = method;
        this.data = data;

    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if(!(o instanceof MqttAuthPacket)) return false;
        final MqttAuthPacket that = (MqttAuthPacket) o;
        // method must be non-null here, while data is compared null-safely. ByteBuffer equality
        // covers only the remaining bytes, so two buffers with the same content but different
        // positions can differ.
        return partialEquals(that) && method.equals(that.method) && Objects.equals(data, that.data);
    }

    @Override
    public final int hashCode() {
        int result = partialHashCode();
        result = 31 * result + method.hashCode();
        // As with equals, the hash depends on data's position, so moving the position changes the
        // hash.
        result = 31 * result + Objects.hashCode(data);
        return result;
    }
    @Override
    public final String toString() {

        final StringBuilder builder = new StringBuilder(512);
        builder.append("MqttAuth{");

        builder.append("reasonCode=").append(reasonCode).append(", method=").append(method);

        if (data == null) {
            builder.append("")
                    .append(ToStringUtil.prefixComma(toAttributeString()))
                    .append('}');
        } else {

            // Prints only the size, so 16 remaining bytes show as data=16byte.
            builder.append(", data=")
                    .append(data.remaining())
                    .append("byte")
                    .append(ToStringUtil.prefixComma(toAttributeString()))
                    .append('}');

        }

        return builder.toString();

    }

    @Override
    public final Mqtt5MessageType getType() {
        return Mqtt5MessageType.AUTH;
    }

    @Override
    public final BaseEncodedString getProperties() {
        return method;
    }

}

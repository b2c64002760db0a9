/*
 * Decodes an MQTT acknowledgement packet body into an MqttPubRel message. It reads the packet
 * identifier, then an optional reason code, then optional properties, and returns early wherever
 * the buffer runs out. The shorter forms get the default reason code or no reason string, with a
 * property list built from null.
 */
package unnamed;

import io.netty.buffer.ByteBuf;
import com.hivemq.client.internal.mqtt.message.MqttMessage;

public final class PubAckDecoder implements PacketDecoder {
    @Override
    public MqttMessage decode(int flags, ByteBuf buffer, CommandParams commandParams) throws MqttException {
        // The fixed header flags are checked against the value 2 before any body byte is read.
        MqttUtils.checkFixedHeaderFlags(2, flags);
        // Two bytes is the minimum because the packet identifier is an unsigned 16-bit value.
        if (buffer.readableBytes() < 2) {
            throw MqttUtils.createRemainingLengthError();
        }
        final int packetIdentifier = buffer.readUnsignedShort();
        ReasonCode reasonCode = MqttPubRel.DEFAULT_REASON_CODE;
        if (!buffer.isReadable()) {
            final ItemList properties = ItemList.fromNullable(null);
            return new MqttPubRel(packetIdentifier, reasonCode, null, properties);
        }
        final int rawReasonCode = buffer.readUnsignedByte();
        // Only success and packet identifier not found are accepted; any other reason code byte
        // throws the wrong reason code error.
        ReasonCode v4Reason = ReasonCode.SUCCESS.code == rawReasonCode ? ReasonCode.SUCCESS : null;
        if (v4Reason == null) {
            v4Reason = ReasonCode.PACKET_IDENTIFIER_NOT_FOUND.code == rawReasonCode
                ? ReasonCode.PACKET_IDENTIFIER_NOT_FOUND : null;
        }
        reasonCode = v4Reason;
        if (reasonCode == null) {
            throw Mqtt5Codec.wrongReasonCode();
        }
        if (!buffer.isReadable()) {
            final ItemList props = ItemList.fromNullable(null);
            return new MqttPubRel(packetIdentifier, reasonCode, null, props);
        }
        ImmutableList.ImmutableListBuilder<UserProperty> mutualAuthProps; // user property
        BaseEncodedString hoMutualAuthProp; // reason string
        mutualAuthProps = null;
        hoMutualAuthProp = null;
        // The property length is decoded but not used as a bound; properties are read until the
        // buffer is empty, so the buffer must end where the packet ends.
        Mqtt5Codec.decodePropertyLength(buffer);
        while (buffer.isReadable()) {
            final int propertyIdentifier = Mqtt5Codec.decodePropertyIdentifier(buffer);
            switch (propertyIdentifier) {
                case 38:
                    // Each property is checked against commandParams, on whether problem
                    // information was requested, before it is decoded.
                    Mqtt5Codec.checkProblemInformationRequested("user property", commandParams);
                    mutualAuthProps = Mqtt5Codec.decodeUserProperty(mutualAuthProps, buffer);
                    break;
                case 31:
                    Mqtt5Codec.checkProblemInformationRequested("reason string", commandParams);
                    hoMutualAuthProp = Mqtt5Codec.decodeReasonString(hoMutualAuthProp, buffer);
                    break;
                default:
                    throw Mqtt5Codec.wrongProperty(propertyIdentifier);
            }
        }
        final ItemList mappedArray = ItemList.fromNullable(mutualAuthProps);
        return new MqttPubRel(packetIdentifier, reasonCode, hoMutualAuthProp, mappedArray);
    }
}

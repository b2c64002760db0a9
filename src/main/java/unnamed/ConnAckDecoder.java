/*
 * Decodes a packet body, whose fixed-header flags must be zero, into ConnAckPacketData. It reads a
 * two-byte unsigned value, then an optional reason code, then optional properties limited to
 * reason string and user properties. When the body holds only the two bytes, the default reason
 * and no properties are used. A short body, an unknown reason code or any other property
 * identifier raises an exception.
 */
package unnamed;

import io.netty.buffer.ByteBuf;

public final class ConnAckDecoder implements PacketDecoder {

    @Override
    public final ConnAckPacketData decode(int flags, ByteBuf input, CommandParams outParams) throws MqttException {
        MqttUtils.checkFixedHeaderFlags(0, flags);
        // Fewer than two readable bytes cannot hold the unsigned short read next, so the remaining
        // length is reported as wrong.
        if (input.readableBytes() < 2) throw MqttUtils.createRemainingLengthError();
        int varHdr = input.readUnsignedShort();
        ReasonCode reason = ConnAckPacketData.DEFAULT;
        BaseEncodedString reasonString = null;
        ImmutableList.ImmutableListBuilder<UserProperty> props = null;
        if (input.isReadable()) {
            short reasonByte = input.readUnsignedByte();
            reason = ReasonCode.SUCCESS;
            // Only these two codes are accepted; anything else leaves reason null and is rejected
            // just below.
            if (reasonByte != reason.code) {
                reason = ReasonCode.PACKET_IDENTIFIER_NOT_FOUND;
                if (reasonByte != reason.code) {
                    reason = null;
                }
            }
            if (reason == null) throw Mqtt5Codec.wrongReasonCode();
            if (input.isReadable()) {
                // The length value is read only to move past it; the loop then takes properties
                // until the buffer is empty.
                Mqtt5Codec.decodePropertyLength(input);
                while (input.isReadable()) {
                    int id = Mqtt5Codec.decodePropertyIdentifier(input);
                    // 31: reason string, 38: user property
                    if (id == 31) {
                        Mqtt5Codec.checkProblemInformationRequested("reason string", outParams);
                        reasonString = Mqtt5Codec.decodeReasonString(reasonString, input);
                    } else if (id == 38) {
                        Mqtt5Codec.checkProblemInformationRequested("user property", outParams);
                        // Repeated user properties accumulate in the same builder, which starts
                        // null until the first one is seen.
                        props = Mqtt5Codec.decodeUserProperty(props, input);
                    } else {
                        throw Mqtt5Codec.wrongProperty(id);
                    }
                }
            }
        }
        ItemList propList = ItemList.fromNullable(props);
        return new ConnAckPacketData(varHdr, reason, reasonString, propList);
    }
}

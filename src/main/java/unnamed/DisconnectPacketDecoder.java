/*
 * Decodes the body of an MQTT 5 DISCONNECT packet into a DisconnectEvent. The fixed header flags
 * must be zero. An empty body means normal disconnection. Otherwise a reason code byte is mapped
 * to a DisconnectType, and then the optional property block is read. Each of its properties may
 * appear at most once, except user properties, which accumulate.
 */
package unnamed;

import io.netty.buffer.ByteBuf;
import com.hivemq.client.internal.mqtt.message.MqttMessage;

public final class DisconnectPacketDecoder implements PacketDecoder {
    @Override
    public MqttMessage decode(final int fixedHeaderFlags, final ByteBuf buf, final CommandParams commandParams) throws MqttException {
        MqttUtils.checkFixedHeaderFlags(0, fixedHeaderFlags);

        final DisconnectType disconnectType;
        // -1 marks "not received"; it also serves as the duplicate check for property 0x11.
        long expiryInterval = -1L;
        BaseEncodedString serverReference = null;
        BaseEncodedString reason = null;
        ImmutableList.ImmutableListBuilder<UserProperty> builder = null;
        // A body with zero remaining bytes carries neither reason code nor properties and falls
        // through to NORMAL_DISCONNECTION.
        if (buf.isReadable()) {
            final short reasonCode = buf.readUnsignedByte();
            if (reasonCode == 0) {
                disconnectType = DisconnectType.NORMAL_DISCONNECTION;
            } else if (reasonCode == 4) {
                disconnectType = DisconnectType.DISCONNECT_WITH_WILL_MESSAGE;
            } else {
                // Codes from firstCode up to 0xA2 index codeTypes directly; for example, firstCode
                // + 2 maps to codeTypes[2]. Codes below firstCode other than 0 and 4, or above
                // 0xA2, are rejected.
                if (reasonCode >= DisconnectType.firstCode && reasonCode <= 0xA2) {
                    disconnectType = DisconnectType.codeTypes[reasonCode - DisconnectType.firstCode];
                } else {
                    disconnectType = null;
                }
            }

            if (disconnectType == null) {
                throw Mqtt5Codec.wrongReasonCode();
            }
            // The property block is optional even when a reason code was present.
            if (buf.isReadable()) {
                // The declared property length is read but not used. The loop below stops only
                // when the buffer runs out, so buf must end exactly at this packet's end.
                Mqtt5Codec.decodePropertyLength(buf);
                while (buf.isReadable()) {
                    final int propertyId = Mqtt5Codec.decodePropertyIdentifier(buf);
                    switch (propertyId) {
                        case 0x11:
                            if (expiryInterval != -1L) {
                                throw Mqtt5Codec.moreThanOnce("session expiry interval");
                            }
                            // The interval is a four-byte unsigned integer, and fewer remaining
                            // bytes is a length error.
                            if (buf.readableBytes() < 4) {
                                throw MqttUtils.createRemainingLengthError();
                            }
                            // readUnsignedInt yields 0 to 4294967295, so the value can never
                            // collide with the -1 sentinel.
                            expiryInterval = buf.readUnsignedInt();
                            break;
                        case 0x1C:
                            serverReference = Mqtt5Codec.decodeStringOnlyOnce(serverReference, "server reference", buf);
                            break;
                        case 0x1F:
                            reason = Mqtt5Codec.decodeReasonString(reason, buf);
                            break;
                        case 0x26:
                            builder = Mqtt5Codec.decodeUserProperty(builder, buf);
                            break;
                        // Any other identifier, valid in MQTT 5 or not, rejects the whole packet.
                        default:
                            throw Mqtt5Codec.wrongProperty(propertyId);
                    }
                }
            }
        } else {
            disconnectType = DisconnectType.NORMAL_DISCONNECTION;
        }

        // builder is still null here if no user property was read.
        final ItemList userProperties = ItemList.fromNullable(builder);
        return new DisconnectEvent(disconnectType, expiryInterval, serverReference, reason, userProperties);
    }
}

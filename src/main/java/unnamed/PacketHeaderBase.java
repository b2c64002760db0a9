package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;

import io.netty.buffer.ByteBuf;

/**
 * Encodes the acknowledgement packets: the packet identifier, then the reason code and the
 * properties, which are left out while they hold their defaults (SUCCESS, none).
 */
public abstract class PacketHeaderBase<M extends MqttPacket.WithId<ReasonCode>> extends MqttEncoder {

    /**
     * The fixed header's first byte: the packet type in the high four bits and the flags.
     */
    public abstract int fixedHeaderFlags();

    @Override
    public int computeRemainingLength(MqttMessage mqttMessage) {
        @SuppressWarnings("unchecked") M packet = (M) mqttMessage;
        int propertiesLength = propertiesLength(packet);
        if (propertiesLength == 0) {
            return packet.reasonCode == ReasonCode.SUCCESS ? 2 : 3;
        }
        return 3 + Exceptions.varIntSize(propertiesLength) + propertiesLength;
    }

    @Override
    public void encode(MqttMessage mqttMessage, ByteBuf byteBuf, int remainingLength) {
        @SuppressWarnings("unchecked") M packet = (M) mqttMessage;
        byteBuf.writeByte(fixedHeaderFlags());
        Exceptions.writeVarInt(byteBuf, remainingLength);
        byteBuf.writeShort(packet.packetIdentifier);
        if (remainingLength > 2) {
            byteBuf.writeByte(packet.reasonCode.code);
        }
        if (remainingLength > 3) {
            Exceptions.writeVarInt(byteBuf, propertiesLength(packet));
            if (packet.reasonString != null) {
                // 31: reason string
                byteBuf.writeByte(31);
                packet.reasonString.writeTo(byteBuf);
            }
            packet.properties.writeTo(byteBuf);
        }
    }

    private int propertiesLength(M packet) {
        int length = packet.properties.computeSize();
        return packet.reasonString == null ? length : length + 1 + packet.reasonString.encodedLength();
    }
}

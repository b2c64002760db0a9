package unnamed;

import io.netty.buffer.ByteBuf;

public final class MqttConnectEncoder extends MqttEncoder {

    /**
     * The CONNECT type sits in the upper four bits and the flags are zero, as MQTT requires for
     * this packet.
     */
    public static final int connectFixedHeader = (PacketType.CONNECT.getValue() << 4);

    @Override
    public final void encode(MqttMessage mqttMessage, ByteBuf byteBuf, int i) {
        MqttConnectMessage connectMessage = (MqttConnectMessage) mqttMessage;
        byteBuf.writeByte(connectFixedHeader);
        Exceptions.writeRemainingLength(byteBuf, i);

        ConnectVariableHeader header = connectMessage.variableHeader;
        BaseEncodedString.PROTOCOL_NAME.writeTo(byteBuf);
        // Protocol level 4, which is MQTT 3.1.1.
        byteBuf.writeByte(4);
        // Only the clean-session bit (0x02) is ever set; the will, username and password flags
        // stay clear.
        byteBuf.writeByte(
            (header.cleanSession ? 2 : 0) |
            (0)
        );
        byteBuf.writeShort(header.keepAlive);

        ConnectPayload2 payload = connectMessage.payload;
        payload.writeTo(byteBuf);
    }

    @Override
    public final int computeRemainingLength(MqttMessage mqttMessage) {
        MqttConnectMessage connectMessage = (MqttConnectMessage) mqttMessage;
        ConnectPayload2 payload = connectMessage.payload;

        // fixed size of the variable header plus the encoded payload
        int variableHeaderSize = 10;
        variableHeaderSize = variableHeaderSize + payload.encodedLength();
        return variableHeaderSize;
    }
}

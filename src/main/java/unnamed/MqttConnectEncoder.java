/*
 * Writes an MQTT CONNECT packet: a fixed header byte and the remaining length, then a variable
 * header of protocol name, level 4, a flags byte and keep-alive. The payload is only the client
 * identifier. computeRemainingLength must agree byte for byte with what encode writes after the
 * remaining length.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;
import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;
import io.netty.buffer.ByteBuf;

public final class MqttConnectEncoder extends MqttEncoder {

    /**
     * Puts the CONNECT type code in the upper four bits and leaves the low four flag bits zero.
     */
    public static final int connectFixedHeader = (Mqtt5MessageType.CONNECT.getCode() << 4);

    @Override
    public final void encode(MqttMessage mqttMessage, ByteBuf byteBuf, int remainingLength) {
        ConnectMessage connectMessage = (ConnectMessage) mqttMessage;
        byteBuf.writeByte(connectFixedHeader);
        Exceptions.writeVarInt(byteBuf, remainingLength);

        ConnectVariableHeader header = (ConnectVariableHeader) connectMessage.message;
        BaseEncodedString.PROTOCOL_NAME.writeTo(byteBuf);
        // Protocol level 4 is the MQTT 3.1.1 level.
        byteBuf.writeByte(4);
        // Only the clean-session bit (0x02) can be set; the username, password and will flags stay
        // zero, which matches a payload holding only the client identifier.
        byteBuf.writeByte(
            (header.cleanStart ? 2 : 0) |
            (0)
        );
        byteBuf.writeShort(header.keepAlive);

        BaseEncodedString payload = connectMessage.clientIdentifier;
        payload.writeTo(byteBuf);
    }

    @Override
    public final int computeRemainingLength(MqttMessage mqttMessage) {
        ConnectMessage connectMessage = (ConnectMessage) mqttMessage;
        BaseEncodedString payload = connectMessage.clientIdentifier;

        // fixed size of the variable header plus the encoded payload
        int variableHeaderSize = 10;
        variableHeaderSize = variableHeaderSize + payload.encodedLength();
        return variableHeaderSize;
    }
}

/*
 * Encodes an MQTT 5 CONNECT message into one Netty buffer in two passes: it first sums the bytes
 * each property will take, then allocates exactly that total and writes the fixed header, protocol
 * name, version, flags, keep alive, properties and client identifier. Properties holding their
 * default value are neither counted nor written, so each size check must match its write check. If
 * the packet exceeds the pool's maximum size, user properties are dropped before it gives up with
 * an exception.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;
import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;

import java.nio.ByteBuffer;

public final class ConnectPacketEncoder extends ReactiveSource
{
    /**
     * CONNECT's type code sits in the upper four bits of the fixed header byte, with the four flag
     * bits zero.
     */
    public static final int CONNECT_HEADER = Mqtt5MessageType.CONNECT.getCode() << 4;

    @Override
    public final ByteBuf encodeFrame(final MqttMessage msg, final Pool pool)
    {
        final ConnectMessage connect = (ConnectMessage) msg;
        final UserPropertiesMessage message = connect.message;
        final ConnectVariableHeader varHeader = (ConnectVariableHeader) message;
        // compute property length
        int variableHeaderSize = 0;

        // Session expiry takes one identifier byte plus a four-byte integer; zero leaves the
        // property out.
        if (varHeader.sessionExpiryInterval != 0L) {
            variableHeaderSize += 5;
        }
        final ConnectFlags di = ConnectFlags.DEFAULT;
        // Each size mirrors a write below: an identifier byte plus a two- or four-byte value, or
        // plus one byte for the boolean flags, counted only when the value differs from its
        // default.
        if (varHeader.restrictions != di) {
            variableHeaderSize += varHeader.restrictions.receiveMaximum == 65535 ? 0 : 3;
            variableHeaderSize += varHeader.restrictions.maximumPacketSize == 268435460L ? 0 : 5;
            variableHeaderSize += varHeader.restrictions.topicAliasMaximum == 0 ? 0 : 3;
            variableHeaderSize += varHeader.restrictions.requestResponseInformation ? 2 : 0;
            variableHeaderSize += varHeader.restrictions.requestProblemInformation ? 0 : 2;
        }

        // user properties
        variableHeaderSize += message.userProperties.computeSize();

        // The method adds one identifier byte to its encoded length; data adds an identifier byte
        // and a two-byte length before its bytes.
        final MqttEnhancedAuth auth = connect.enhancedAuth;
        if (auth != null) {
            variableHeaderSize += auth.method.encodedLength() + 1;//authentication method
            if (auth.data != null) {
                variableHeaderSize += auth.data.remaining() + 2+1;//authentication data TL
            }
        }

        // then calculate payload size, including the fixed part of the variable header
        final int payloadSize = connect.clientIdentifier.encodedLength() + 10;

        // then remaining length
        int remainingLength = Exceptions.varIntSize(variableHeaderSize) + variableHeaderSize + payloadSize + 0;
        // Adds the one fixed header byte and the length prefix. With a 12-byte client identifier
        // and no properties, the remaining length is 1 + 0 + 22 = 23 and the total is 1 + 23 + 1 =
        // 25.
        int mqttFixedHeaderSize = Exceptions.varIntSize(remainingLength) + remainingLength + 1;

        // If the packet is too large, omit the user properties first, then give up
        int omitCount = 0;
        while (mqttFixedHeaderSize > pool.maximumPacketSize) {
            omitCount++;
            // The first pass drops only the user properties; the second sets -1 so the check below
            // throws. With no user properties the first pass leaves the size unchanged and the
            // second one throws.
            if (omitCount != 1) {
                variableHeaderSize = -1;
            } else {
                variableHeaderSize = variableHeaderSize - message.userProperties.computeSize();
            }
            if (variableHeaderSize < 0) {
                throw Exceptions.exceededMaxPacketSize(connect, mqttFixedHeaderSize, pool.maximumPacketSize);
            }
            remainingLength =
                    Exceptions.varIntSize(variableHeaderSize) + variableHeaderSize + payloadSize
                            + 0;
            mqttFixedHeaderSize =
                    Exceptions.varIntSize(remainingLength) + remainingLength + 1;
        }

        // Initial and maximum capacity both equal the computed size, so the writes below must
        // produce exactly that many bytes.
        final ByteBuf buf = ((ByteBufAllocator) pool.allocator).ioBuffer(mqttFixedHeaderSize, mqttFixedHeaderSize);

        // Fixed header
        buf.writeByte(CONNECT_HEADER);
        Exceptions.writeVarInt(buf, remainingLength);
        // Variable part: protocol name and version
        BaseEncodedString.PROTOCOL_NAME.writeTo(buf);
        buf.writeByte(5);
        // Connect flags: only the clean start bit
        buf.writeByte(varHeader.cleanStart ? 2 : 0);

        // Keep alive timer
        buf.writeShort(varHeader.keepAlive);
        //properties
        Exceptions.writeVarInt(buf, variableHeaderSize);

        final long sessionExpiryInterval = varHeader.sessionExpiryInterval;
        if (sessionExpiryInterval != 0L) {
            buf.writeByte(17);
            buf.writeInt((int) sessionExpiryInterval);
        }

        if (auth != null) {
            buf.writeByte(21);
            auth.method.writeTo(buf);
            final ByteBuffer authData = auth.data;
            if (authData != null) {
                buf.writeByte(22);
                buf.writeShort(authData.remaining());
                // Writing a duplicate leaves the stored auth data's position unchanged, so
                // remaining() stays correct for a later encode.
                buf.writeBytes(authData.duplicate());
            }
        }
        final ConnectFlags restrictions = varHeader.restrictions;
        if (restrictions != di) {

            if (restrictions.receiveMaximum != 65535) {
                buf.writeByte(33);
                buf.writeShort(restrictions.receiveMaximum);
            }
            if (restrictions.maximumPacketSize != 268435460L) {
                buf.writeByte(39);
                buf.writeInt((int) restrictions.maximumPacketSize);
            }
            int topicAliasMaximum = restrictions.topicAliasMaximum;
            if (topicAliasMaximum != 0) {
                buf.writeByte(34);
                buf.writeShort(topicAliasMaximum);
            }
            if (restrictions.requestResponseInformation) {
                buf.writeByte(25);
                buf.writeByte(restrictions.requestResponseInformation ? 1 : 0);
            }
            if (!restrictions.requestProblemInformation) {
                buf.writeByte(23);
                buf.writeByte(restrictions.requestProblemInformation ? 1 : 0);
            }
        }

        // user properties, unless omitted
        if (omitCount == 0) {
            // Skipped once the size loop has dropped them, matching the smaller length already
            // written.
            message.userProperties.writeTo(buf);
        }

        // Payload
        connect.clientIdentifier.writeTo(buf);
        return buf;
    }

    public ConnectPacketEncoder(final EncoderDependency dependency) {}
}

/*
 * Encodes an MQTT 5 PUBLISH packet from a TopicAliasResult into Netty buffers. The sizes returned
 * by variableHeaderLength and propertiesLength have to agree byte for byte with what encodePublish
 * writes. encode allocates from the pool's allocator and writes the whole packet, except that a
 * direct payload is wrapped after the header instead of copied. encodeTo writes into a buffer
 * supplied by the caller.
 */
package unnamed;

import com.hivemq.client.mqtt.datatypes.MqttQos;
import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.Unpooled;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class MqttPublishEncoder extends MqttMessageEncoder {
    /**
     * The packet type sits in the high nibble of the first byte; PUBLISH is type 3, giving 0x30.
     */
    public static final int PUBLISH_FLAG = (Mqtt5MessageType.PUBLISH.getCode() << 4);

    public static void encodePublish(TopicAliasResult result, ByteBuf buffer, int bodyLength, int propertiesLength, int propertiesBytes) {
        MqttPublish mqttPublish = (MqttPublish) result.publish;
        boolean dup = result.dup;
        // In the low nibble, DUP is bit 3, the QoS ordinal takes bits 1-2 and retain is bit 0.
        // Example: a retained QoS 1 publish that is not a duplicate gives 0x30 | 2 | 1 = 0x33.
        int flags = (dup ? 8 : 0) | mqttPublish.qos.ordinal() << 1;
        if (mqttPublish.retain) {
            flags |= 1;
        }
        buffer.writeByte(PUBLISH_FLAG | flags);
        // The third argument is written as the remaining-length variable byte integer.
        Exceptions.writeVarInt(buffer, bodyLength);
        MqttPublish mqttPublish2 = (MqttPublish) result.publish;
        int aliasInfo = result.aliasInfo;
        // An alias without a new mapping sends an empty topic
        if ((aliasInfo & 0xffff) != 0 && (0x10000 & aliasInfo) == 0) {
            buffer.writeShort(0);
        } else {
            mqttPublish2.topic.writeTo(buffer);
        }
        if (mqttPublish2.qos != MqttQos.AT_MOST_ONCE) {
            // The packet identifier is written only for QoS 1 and 2.
            buffer.writeShort(result.packetId);
        }
        Exceptions.writeVarInt(buffer, propertiesLength);
        long messageExpiryInterval = mqttPublish2.messageExpiryInterval;
        // Long.MAX_VALUE means no expiry property. Otherwise property 2 is written, with the value
        // cast to a four-byte integer.
        if (messageExpiryInterval != Long.MAX_VALUE) {
            buffer.writeByte(2);
            buffer.writeInt((int) messageExpiryInterval);
        }
        TextEncoding payloadFormatIndicator = mqttPublish2.payloadFormatIndicator;
        if (payloadFormatIndicator != null) {
            buffer.writeByte(1);
            buffer.writeByte(payloadFormatIndicator.ordinal());
        }
        BaseEncodedString contentType = mqttPublish2.contentType;
        if (contentType != null) {
            buffer.writeByte(3);
            contentType.writeTo(buffer);
        }
        BaseEncodedString responseTopic = mqttPublish2.responseTopic;
        if (responseTopic != null) {
            buffer.writeByte(8);
            responseTopic.writeTo(buffer);
        }
        ByteBuffer correlationData = mqttPublish2.correlationData;
        if (correlationData != null) {
            buffer.writeByte(9);
            buffer.writeShort(correlationData.remaining());
            // duplicate() leaves the publish's own buffer position untouched, so its remaining
            // count stays valid for length calculations and later encodings.
            buffer.writeBytes(correlationData.duplicate());
        }
        // User properties from result.properties() are written only when the fifth argument is 0.
        if (propertiesBytes == 0) {
            result.properties().writeTo(buffer);
        }
        int topicAlias = aliasInfo & 0xffff;
        // Topic alias property 35 is written whenever an alias is set, whether or not the topic
        // string itself was sent.
        if (topicAlias != 0) {
            buffer.writeByte(35);
            buffer.writeShort(topicAlias);
        }
        for (int i = 0; i < result.subscriptionIds.size(); i++) {
            int subscriptionId = result.subscriptionIds.get(i);
            buffer.writeByte(11);
            Exceptions.writeVarInt(buffer, subscriptionId);
        }
        ByteBuffer byteBuffer = mqttPublish2.payload;
        // Heap payloads are copied here; a direct payload is left for encode to attach.
        if (byteBuffer != null && !byteBuffer.isDirect()) {
            buffer.writeBytes(byteBuffer.duplicate());
        }
    }

    @Override
    public final int variableHeaderLength(StatefulMessage.Body body) {
        int length;
        TopicAliasResult topicAliasResult = (TopicAliasResult) body;
        MqttPublish mqttPublish = (MqttPublish) topicAliasResult.publish;
        int aliasInfo = topicAliasResult.aliasInfo;
        // Must mirror the topic choice in encodePublish: 2 bytes for the empty topic, otherwise
        // the topic's encoded length.
        if ((0xffff & aliasInfo) != 0 && (aliasInfo & 0x10000) == 0) {
            length = 2;
        } else {
            length = mqttPublish.topic.encodedLength();
        }
        if (mqttPublish.qos != MqttQos.AT_MOST_ONCE) {
            length += 2;
        }
        Buffer byteBuffer = mqttPublish.payload;
        // The result also counts the payload's remaining bytes.
        return byteBuffer != null ? length + byteBuffer.remaining() : length;
    }

    @Override
    public final ByteBuf encode(StatefulMessage.Body body, Pool pool, int variableHeaderLength, int propertiesLength, int propertiesBytes, int suffixLength) {
        ByteBuf encoded;
        TopicAliasResult topicAliasResult = (TopicAliasResult) body;
        ByteBuffer byteBuffer = ((MqttPublish) topicAliasResult.publish).payload;
        boolean payloadCopied = byteBuffer == null || !byteBuffer.isDirect();
        if (payloadCopied) {
            ByteBuf content = ((ByteBufAllocator) pool.allocator).ioBuffer(variableHeaderLength, variableHeaderLength);
            encodePublish(topicAliasResult, content, propertiesLength, propertiesBytes, suffixLength);
            encoded = content;
        } else {
            // A direct payload is wrapped instead of copied
            ByteBuf messageHeader = ((ByteBufAllocator) pool.allocator).ioBuffer(variableHeaderLength -= byteBuffer.remaining(), variableHeaderLength);
            encodePublish(topicAliasResult, messageHeader, propertiesLength, propertiesBytes, suffixLength);
            // The composite is unmodifiable and refers to the payload without copying it.
            encoded = Unpooled.wrappedUnmodifiableBuffer(messageHeader, Unpooled.wrappedBuffer(byteBuffer));
        }
        return encoded;
    }

    @Override
    public final int propertiesLength(StatefulMessage.Body body) {
        TopicAliasResult topicAliasResult = (TopicAliasResult) body;
        MqttPublish mqttPublish = (MqttPublish) topicAliasResult.publish;
        int i = 0;
        // Each property costs one identifier byte plus its value. That is 1+4 for expiry and 1+1
        // for the format indicator. Correlation data costs 1 plus 2 length bytes plus its data,
        // and the topic alias costs 1+2. Each subscription identifier costs 1 plus its variable
        // integer size.
        int fixedSize = (mqttPublish.messageExpiryInterval == Long.MAX_VALUE ? 0 : 5) + (mqttPublish.payloadFormatIndicator == null ? 0 : 2);
        int size = Exceptions.sizeOf(mqttPublish.contentType) + fixedSize;
        size = Exceptions.sizeOf(mqttPublish.responseTopic) + size;
        Buffer correlationData = mqttPublish.correlationData;
        size = (correlationData == null ? 0 : correlationData.remaining() + 3) + size;
        int encodedLength = mqttPublish.properties.computeSize() + size + ((topicAliasResult.aliasInfo & 0xffff) == 0 ? 0 : 3);
        while (i < topicAliasResult.subscriptionIds.size()) {
            encodedLength += Exceptions.varIntSize(topicAliasResult.subscriptionIds.get(i)) + 1;
            i++;
        }
        return encodedLength;
    }

    @Override
    public final void encodeTo(StatefulMessage.Body body, ByteBuf byteBuf, int variableHeaderLength, int propertiesLength, int propertiesBytes) {
        encodePublish((TopicAliasResult) body, byteBuf, variableHeaderLength, propertiesLength, propertiesBytes);
    }
}

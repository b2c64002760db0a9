package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;

import io.netty.buffer.ByteBuf;

/**
 * Encodes one MQTT 5 packet type with properties. A packet that would exceed the server's maximum
 * size is sent without its user properties; when even that is too large, encoding fails.
 */
public abstract class MqttMessageEncoder extends ReactiveSource {

    /**
     * The remaining length without the properties.
     */
    public abstract int variableHeaderLength(StatefulMessage.Body body);

    public abstract int propertiesLength(StatefulMessage.Body body);

    /**
     * Writes the whole packet into a new buffer of encodedLength bytes; omittedProperties is 0
     * when the user properties are written.
     */
    public abstract ByteBuf encode(StatefulMessage.Body body, Pool pool, int encodedLength, int remainingLength,
                                   int propertiesLength, int omittedProperties);

    public abstract void encodeTo(StatefulMessage.Body body, ByteBuf byteBuf, int remainingLength, int propertiesLength,
                                  int omittedProperties);

    @Override
    public ByteBuf encodeFrame(MqttMessage msg, Pool pool) {
        StatefulMessage.Body body = (StatefulMessage.Body) msg;
        int withoutProperties = variableHeaderLength(body);
        int propertiesLength = propertiesLength(body);
        int remainingLength = withoutProperties + Exceptions.varIntSize(propertiesLength) + propertiesLength;
        int encodedLength = 1 + Exceptions.varIntSize(remainingLength) + remainingLength;
        int omittedProperties = 0;
        if (encodedLength > pool.maximumPacketSize) {
            omittedProperties = 1;
            propertiesLength -= body.properties().computeSize();
            remainingLength = withoutProperties + Exceptions.varIntSize(propertiesLength) + propertiesLength;
            int minimalLength = 1 + Exceptions.varIntSize(remainingLength) + remainingLength;
            if (minimalLength > pool.maximumPacketSize) {
                throw Exceptions.exceededMaxPacketSize(msg, minimalLength, pool.maximumPacketSize);
            }
            encodedLength = minimalLength;
        }
        return encode(body, pool, encodedLength, remainingLength, propertiesLength, omittedProperties);
    }
}

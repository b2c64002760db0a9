/*
 * Sizes and encodes one outgoing MQTT packet: encodeFrame asks the subclass for the remaining
 * length, checks the whole frame against the pool's maximum packet size, then allocates a buffer
 * of exactly that size and lets encode fill it.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;

import io.netty.buffer.ByteBuf;

/**
 * Encodes one packet type: the fixed header's byte, the remaining length and the rest.
 */
public abstract class MqttEncoder extends ReactiveSource {

    public abstract void encode(MqttMessage mqttMessage, ByteBuf byteBuf, int remainingLength);

    public abstract int computeRemainingLength(MqttMessage mqttMessage);

    @Override
    public ByteBuf encodeFrame(MqttMessage msg, Pool pool) {
        int remainingLength = computeRemainingLength(msg);
        // One fixed-header byte, then the length bytes Exceptions.varIntSize gives for
        // remainingLength, then the body; if that gives 2 for a remainingLength of 200, size is
        // 203.
        int size = 1 + Exceptions.varIntSize(remainingLength) + remainingLength;
        if (size > pool.maximumPacketSize) {
            throw Exceptions.exceededMaxPacketSize(msg, size, pool.maximumPacketSize);
        }
        // Initial and maximum capacity are both size, so encode must write exactly the computed
        // number of bytes.
        ByteBuf buf = pool.allocator.ioBuffer(size, size);
        encode(msg, buf, remainingLength);
        return buf;
    }
}

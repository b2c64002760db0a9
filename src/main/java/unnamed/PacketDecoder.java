package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;
import io.netty.buffer.ByteBuf;

public interface PacketDecoder {

    /**
     * Decodes a message from the buffer using the given command parameters. A failure is signalled
     * with MqttException.
     */
    public abstract MqttMessage decode(int i, ByteBuf bb, CommandParams commandParams) throws MqttException;
}

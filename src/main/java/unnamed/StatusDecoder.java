/*
 * Decoder for MQTT PUBREL packets, which carry only a packet identifier in their variable header.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;
import io.netty.buffer.ByteBuf;

public final class StatusDecoder implements PacketDecoder {

    public StatusDecoder() {
	super();
    }

    @Override
    public final MqttMessage decode(final int flags, final ByteBuf buf, final CommandParams argument) throws MqttException {
        // PUBREL's fixed-header flags must be 0b0010. Both checks use 2 before the unsigned 16-bit
        // packet identifier is read.
        MqttUtils.checkFixedHeaderFlags(2, flags);
        MqttUtils.checkRemainingLength(2, buf.readableBytes());
        // The reason code is fixed at SUCCESS, with no reason string and empty properties, because
        // nothing past the identifier is parsed.
        return new MqttPubRel(
    		(buf.readUnsignedShort()),
		ReasonCode.SUCCESS,
		null,
		ItemList.EMPTY
	);
    }
}

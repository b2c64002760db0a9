/*
 * Supplies the fixed-header type bits for PUBCOMP packets.
 */
package unnamed;

import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;

public final class PubCompHeaderFlags extends PacketHeaderBase<ConnAckPacketData> {
    /**
     * The type code sits in the upper four bits: PUBCOMP's code 7 gives 0x70.
     */
    public static final int headerFlags = Mqtt5MessageType.PUBCOMP.getCode() << 4;

    @Override
    public final int fixedHeaderFlags() {
        return headerFlags;
    }
}

/*
 * Holds a SUBACK and gives it value semantics. Equality and hashing cover four things: the base
 * packet's properties, the packet identifier, the reason codes and the optional reason string.
 * toString renders the codes and attributes for logs.
 */
package unnamed;

import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;
import com.hivemq.client.mqtt.mqtt5.message.subscribe.suback.Mqtt5SubAckReasonCode;

import java.util.Objects;

/**
 * SUBACK packet: one reason code for each subscription of the SUBSCRIBE it answers.
 */
public final class SubAckPacket extends MqttPacket {
    public final int packetIdentifier;
    public final ImmutableList<Mqtt5SubAckReasonCode> reasonCodes;
    /**
     * May be null; equality, hashing and toString each allow for a missing reason string.
     */
    public final BaseEncodedString reasonString;

    public SubAckPacket(int packetIdentifier, ImmutableList<Mqtt5SubAckReasonCode> reasonCodes,
                        BaseEncodedString reasonString, ItemList properties) {
        super(properties);
        this.packetIdentifier = packetIdentifier;
        this.reasonCodes = reasonCodes;
        this.reasonString = reasonString;
    }

    @Override
    public Mqtt5MessageType getType() {
        return Mqtt5MessageType.SUBACK;
    }

    @Override
    public boolean partialEquals(MqttPacket that) {
        SubAckPacket other = (SubAckPacket) that;
        return super.partialEquals(that) && packetIdentifier == other.packetIdentifier
                && reasonCodes.equals(other.reasonCodes) && Objects.equals(reasonString, other.reasonString);
    }

    @Override
    public int partialHashCode() {
        // Folds four values with multiplier 31, in this order: the base hash, the identifier, the
        // reason codes and the reason string. Packets that partialEquals finds equal therefore
        // hash alike, and a null reason string adds 0.
        return 31 * (31 * (31 * super.partialHashCode() + packetIdentifier) + reasonCodes.hashCode())
                + Objects.hashCode(reasonString);
    }

    @Override
    public boolean equals(Object o) {
        // Returns true at once for the same object, then requires a SubAckPacket before comparing
        // fields through partialEquals.
        return this == o || o instanceof SubAckPacket && partialEquals((SubAckPacket) o);
    }

    @Override
    public int hashCode() {
        return partialHashCode();
    }

    @Override
    public String toString() {
        return "MqttSubAck{reasonCodes=" + reasonCodes
                + (reasonString == null ? "" : ", reasonString=" + reasonString)
                + ToStringUtil.prefixComma(super.toAttributeString()) + '}';
    }
}

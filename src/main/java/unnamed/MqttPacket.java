/*
 * Value types for MQTT 5 packets that hold user properties, in three layers: the base adds the
 * properties, WithReason adds a reason code and string, and WithId adds a packet identifier. At
 * each level toAttributeString, partialEquals and partialHashCode first call the parent's version
 * and then add that level's own fields. Subclasses can build toString, equals and hashCode from
 * these parts.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.message.MqttMessage;

import java.util.Objects;

/**
 * An MQTT 5 packet with user properties; subclasses add a reason code and reason string, and a
 * packet identifier.
 */
public abstract class MqttPacket implements MqttMessage {
    public final ItemList properties;

    protected MqttPacket(ItemList properties) {
        this.properties = properties;
    }

    /**
     * The optional fields for toString, "" when none is set.
     */
    public String toAttributeString() {
        // The properties are compared by identity with ItemList.EMPTY, not by content.
        return properties == ItemList.EMPTY ? "" : "userProperties=" + properties;
    }

    public boolean partialEquals(MqttPacket that) {
        return properties.equals(that.properties);
    }

    public int partialHashCode() {
        return properties.hashCode();
    }

    public abstract static class WithReason<R> extends MqttPacket {
        public final R reasonCode;
        public final BaseEncodedString reasonString;

        protected WithReason(R reasonCode, BaseEncodedString reasonString, ItemList properties) {
            super(properties);
            this.reasonCode = reasonCode;
            this.reasonString = reasonString;
        }

        @Override
        public String toAttributeString() {
            // A null reason string is left out entirely, so the result is only the user-properties
            // part.
            if (reasonString == null) {
                return super.toAttributeString();
            }
            return "reasonString=" + reasonString + ToStringUtil.prefixComma(super.toAttributeString());
        }

        @Override
        public boolean partialEquals(MqttPacket that) {
            // The cast means partialEquals may only be given a packet of the same kind; any other
            // MqttPacket throws ClassCastException.
            WithReason<?> other = (WithReason<?>) that;
            // reasonCode is dereferenced and so must be non-null, while reasonString may be null
            // because it goes through Objects.equals.
            return super.partialEquals(that) && reasonCode.equals(other.reasonCode)
                    && Objects.equals(reasonString, other.reasonString);
        }

        @Override
        public int partialHashCode() {
            // Chains with multiplier 31 over properties, reason code and reason string (0 when
            // null), in the same field order as partialEquals.
            return 31 * (31 * super.partialHashCode() + reasonCode.hashCode()) + Objects.hashCode(reasonString);
        }
    }

    public abstract static class WithId<R> extends WithReason<R> {
        public final int packetIdentifier;

        protected WithId(int packetIdentifier, R reasonCode, BaseEncodedString reasonString, ItemList properties) {
            super(reasonCode, reasonString, properties);
            this.packetIdentifier = packetIdentifier;
        }

        @Override
        public boolean partialEquals(MqttPacket that) {
            return super.partialEquals(that) && packetIdentifier == ((WithId<?>) that).packetIdentifier;
        }

        @Override
        public int partialHashCode() {
            // Adds the identifier as one more step of 31; a parent hash of 5 and identifier 10
            // gives 165.
            return 31 * super.partialHashCode() + packetIdentifier;
        }
    }
}

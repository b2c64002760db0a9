/*
 * Models an MQTT 5 PUBREC packet: the packet identifier, reason code, reason string and user
 * properties go to the shared packet-with-identifier base, and this class adds only its type,
 * equality, hashing and text form.
 */
package unnamed;

import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;

public final class MqttPubRec extends MqttPacket.WithId<ReasonCode> implements NestedCallback {

	public final static ReasonCode defaultReasonCode = ReasonCode.SUCCESS;

	public MqttPubRec(
			final int packetIdentifier,
			final ReasonCode reasonCode,
			final BaseEncodedString reasonString,
			final ItemList userPropertyList
	) {
		super(packetIdentifier, reasonCode, reasonString, userPropertyList);
	}

	@Override
	public final Mqtt5MessageType getType() {
		return Mqtt5MessageType.PUBREC;
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MqttPubRec)) {
			return false;
		}
		// Only another MqttPubRec can be equal, and the field comparison is left to partialEquals.
		return partialEquals((MqttPubRec) o);
	}

	@Override
	public final int hashCode() {
		return partialHashCode();
	}

	@Override
	public final String toString() {
		// Prints the reason code first, then appends any other attributes from toAttributeString
		// through prefixComma.
		return "MqttPubRec{" +
				"reasonCode=" + reasonCode +
				ToStringUtil.prefixComma(toAttributeString()) +
				'}';
	}
}

/*
 * Represents an MQTT 5 PUBREL packet. The packet identifier, reason code, properties and item list
 * are all handed to the MqttPacket.WithId base, which also supplies the equality, hashing and
 * attribute text used here.
 */
package unnamed;

import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;

public final class MqttPubRel
        extends MqttPacket.WithId<ReasonCode>
        implements PubRelMessage
{
    /**
     * SUCCESS is the reason code offered as the default for a release.
     */
    public static final ReasonCode DEFAULT_REASON_CODE = ReasonCode.SUCCESS;

    @Override
    public final Mqtt5MessageType getType()
    {
        return Mqtt5MessageType.PUBREL;
    }

    public MqttPubRel(int packetId, ReasonCode reasonCode, BaseEncodedString props, ItemList plugins)
    {
        super(packetId, reasonCode, props, plugins);
    }

    /**
     * Only another MqttPubRel can be equal, which keeps this consistent with partialHashCode.
     */
    @Override
    public final boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof MqttPubRel)) return false;

        return partialEquals((MqttPubRel) o);
    }

    @Override
    public final int hashCode()
    {
        return partialHashCode();
    }

    @Override
    public final String toString()
    {
        // The reason code comes first, then the base attribute text joined through
        // ToStringUtil.prefixComma.
        return "MqttPubRel{reasonCode=" + reasonCode +
                ToStringUtil.prefixComma(toAttributeString()) +
                '}';
    }
}

package unnamed;

/**
 * PUBREL packet holding a packet id, reason code, properties and plugins; the default reason code
 * is SUCCESS.
 */
public final class MqttPubRel
        extends MqttPacket.Message.Base<ReasonCode>
        implements PubRelMessage
{
    public static final ReasonCode DEFAULT_REASON_CODE = ReasonCode.SUCCESS;

    @Override
    public final MessageType getType()
    {
        return MessageType.PUBREL;
    }

    public MqttPubRel(int packetId, ReasonCode reasonCode, BaseEncodedString props, ItemList plugins)
    {
        super(packetId, reasonCode, props, plugins);
    }

    /**
     * Only another MqttPubRel can be equal, which keeps this consistent with computeHash.
     */
    @Override
    public final boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof MqttPubRel)) return false;

        return isEqualTo((MqttPubRel) o);
    }

    @Override
    public final int hashCode()
    {
        return computeHash();
    }

    @Override
    public final String toString()
    {
        return "MqttPubRel{reasonCode=" + reasonCode +
                PacketStrings.formatProperties(getProperties()) +
                '}';
    }
}

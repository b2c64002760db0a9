/*
 * Immutable value for a CONNACK message: the reason code, reason string and user properties go to
 * the MqttPacket.WithReason base, and the session and server settings are held here. equals and
 * hashCode join the base class's partial versions with every field below, so two packets match
 * only when all of them match. toString leaves out fields that still hold their unset marker, so
 * the output lists only values that were given.
 */
package unnamed;

import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;

import java.util.Objects;

public final class ConnAckPacket extends MqttPacket.WithReason<ReasonCode> implements ConnAckPacketType {
    public final boolean sessionPresent;
    /**
     * -1 marks no value; toString then omits it.
     */
    public final long sessionExpiryInterval;
    /**
     * -1 marks no value; toString then omits it.
     */
    public final int serverKeepAlive;
    public final BaseEncodedString assignedClientIdentifier;
    public final PropertiesSource enhancedAuth;
    /**
     * Compared with equals and hashed directly, so it must not be null; toString skips it only
     * when it is the very Restrictions.DEFAULT instance.
     */
    public final Restrictions restrictions;
    public final BaseEncodedString responseInformation;
    public final BaseEncodedString serverReference;

    public ConnAckPacket(ReasonCode header, boolean sessionPresent,
                         long sessionExpiryInterval, int serverKeepAlive,
                         BaseEncodedString assignedClientIdentifier,
                         MqttEnhancedAuth enhancedAuth, Restrictions restrictions,
                         BaseEncodedString responseInformation, BaseEncodedString serverReference,
                         BaseEncodedString reasonString, ItemList properties) {
        // The base keeps reason code, reason string and user properties, which partialEquals,
        // partialHashCode and toAttributeString cover.
        super(header, reasonString, properties);
        this.sessionPresent = sessionPresent;
        this.sessionExpiryInterval = sessionExpiryInterval;
        this.serverKeepAlive = serverKeepAlive;
        this.assignedClientIdentifier = assignedClientIdentifier;
        this.enhancedAuth = enhancedAuth;
        this.restrictions = restrictions;
        this.responseInformation = responseInformation;
        this.serverReference = serverReference;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rejects null, and because the class is final no subclass can break symmetry.
        if (!(o instanceof ConnAckPacket)) return false;
        ConnAckPacket that = (ConnAckPacket) o;
        // The common fields are compared first. Nullable fields use Objects.equals.
        return (this.partialEquals(that) &&
                this.sessionPresent == that.sessionPresent &&
                this.sessionExpiryInterval == that.sessionExpiryInterval &&
                this.serverKeepAlive == that.serverKeepAlive &&
                Objects.equals(this.assignedClientIdentifier, that.assignedClientIdentifier) &&
                Objects.equals(this.enhancedAuth, that.enhancedAuth) &&
                this.restrictions.equals(that.restrictions) &&
                Objects.equals(this.responseInformation, that.responseInformation) &&
                Objects.equals(this.serverReference, that.serverReference));
    }

    @Override
    public final int hashCode() {
        int result = this.partialHashCode();
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = 31 * result + (this.sessionPresent ? 1231 : 1237);
        // Folds the high 32 bits into the low ones, as Long.hashCode does; for example 1L<<32
        // hashes to 1 rather than 0.
        result = 31 * result + (int) (this.sessionExpiryInterval ^ this.sessionExpiryInterval >>> 32);
        result = 31 * result + this.serverKeepAlive;
        result = 31 * result + Objects.hashCode(this.assignedClientIdentifier);
        result = 31 * result + Objects.hashCode(this.enhancedAuth);
        result = 31 * result + this.restrictions.hashCode();
        result = 31 * result + Objects.hashCode(this.responseInformation);
        result = 31 * result + Objects.hashCode(this.serverReference);
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MqttConnAck");
        sb.append('{');
        sb.append("reasonCode=").append(this.reasonCode)
                .append(", sessionPresent=").append(this.sessionPresent);
        // Appended only when set; for example 3600 adds ", sessionExpiryInterval=3600", while -1
        // adds nothing.
        sb.append(this.sessionExpiryInterval == -1 ? "" : StringUtils.concat(", sessionExpiryInterval=", this.sessionExpiryInterval));
        sb.append(this.serverKeepAlive == -1 ? "" : StringUtils.concat(", serverKeepAlive=", this.serverKeepAlive));
        sb.append(this.assignedClientIdentifier == null ? "" : ", assignedClientIdentifier=" + this.assignedClientIdentifier);
        sb.append(this.enhancedAuth == null ? "" : ", enhancedAuth=" + this.enhancedAuth);
        // A reference check, so a distinct Restrictions object equal to DEFAULT is still printed.
        sb.append(this.restrictions == Restrictions.DEFAULT ? "" : ", restrictions=" + this.restrictions);
        sb.append(this.responseInformation == null ? "" : ", responseInformation=" + this.responseInformation);
        sb.append(this.serverReference == null ? "" : ", serverReference=" + this.serverReference);
        // Adds the base class attributes, such as reason string and user properties, with a
        // separating comma.
        sb.append(ToStringUtil.prefixComma(this.toAttributeString()));
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final Mqtt5MessageType getType() {
        // The type is CONNACK whatever the field values are.
        return Mqtt5MessageType.CONNACK;
    }
}

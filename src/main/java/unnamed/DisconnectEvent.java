/*
 * Holds an MQTT 5 DISCONNECT packet. The reason code, reason string and user properties sit in the
 * WithReason base; this class adds the session expiry interval and server reference and includes
 * them in equality, hash and text form.
 */
package unnamed;

import com.hivemq.client.mqtt.mqtt5.message.Mqtt5MessageType;

import java.util.Objects;

/**
 * DISCONNECT packet. A session expiry interval of -1 means none was sent.
 */
public final class DisconnectEvent extends MqttPacket.WithReason<DisconnectType> {
    public final long sessionExpiryInterval;
    /**
     * Null when the packet carried no server reference; toString leaves it out in that case.
     */
    public final BaseEncodedString serverReference;

    public DisconnectEvent(DisconnectType reasonCode, long sessionExpiryInterval, BaseEncodedString serverReference,
                           BaseEncodedString reasonString, ItemList userProperties) {
        super(reasonCode, reasonString, userProperties);
        this.sessionExpiryInterval = sessionExpiryInterval;
        this.serverReference = serverReference;
    }

    @Override
    public Mqtt5MessageType getType() {
        return Mqtt5MessageType.DISCONNECT;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DisconnectEvent)) {
            return false;
        }
        DisconnectEvent that = (DisconnectEvent) o;
        // The superclass's partialEquals compares the shared fields; the instanceof check also
        // rejects null.
        return partialEquals(that) && sessionExpiryInterval == that.sessionExpiryInterval
                && Objects.equals(serverReference, that.serverReference);
    }

    @Override
    public int hashCode() {
        // Example: with partialHashCode p, interval 0 and no server reference, Long.hashCode(0)
        // and Objects.hashCode(null) are both 0, giving 31 * 31 * p = 961p.
        return 31 * (31 * partialHashCode() + Long.hashCode(sessionExpiryInterval)) + Objects.hashCode(serverReference);
    }

    @Override
    public String toString() {
        // Example: NORMAL_DISCONNECTION with interval -1 and no reference prints
        // "MqttDisconnect{reasonCode=NORMAL_DISCONNECTION", then whatever prefixComma makes of the
        // attribute string, then "}".
        return "MqttDisconnect{reasonCode=" + reasonCode
                + (sessionExpiryInterval == -1 ? "" : ", sessionExpiryInterval=" + sessionExpiryInterval)
                + (serverReference == null ? "" : ", serverReference=" + serverReference)
                + ToStringUtil.prefixComma(toAttributeString()) + '}';
    }
}

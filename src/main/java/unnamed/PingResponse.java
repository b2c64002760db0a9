package unnamed;

/**
 * Ping response control packet.
 */
public final class PingResponse implements MqttMessage, BaseCallback {

    public static final PingResponse INSTANCE = new PingResponse();

    @Override
    public MessageType getMessageType() {
        return MessageType.PINGRESP;
    }

    @Override
    public String toString() {
        return "MqttPingResp{}";
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }

    @Override
    public int hashCode() {
        MessageType type = MessageType.CONNECT;
        return 12;
    }

}

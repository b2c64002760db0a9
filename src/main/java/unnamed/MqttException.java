package unnamed;

/**
 * A received MQTT packet that breaks the protocol; the reason code goes into the DISCONNECT the
 * client sends back.
 */
public class MqttException extends Exception {
    public final DisconnectType reasonCode;

    public MqttException(DisconnectType reasonCode, String message) {
        super(message, null, false, false);
        this.reasonCode = reasonCode;
    }

    public MqttException(String message) {
        this(DisconnectType.MALFORMED_PACKET, message);
    }
}

package unnamed;

/**
 * Reason codes of the MQTT 5 acknowledgement packets.
 */
public enum ReasonCode {
    SUCCESS(0x00),
    CONTINUE_AUTHENTICATION(0x18),
    PACKET_IDENTIFIER_NOT_FOUND(0x92);

    public final int code;

    ReasonCode(int code) {
        this.code = code;
    }
}

package unnamed;

/**
 * Shared state of the card reader's PIN and cancel steps, and the helper that carries the phone's
 * half of the PIN key exchange. The reader service owns one instance per helper role; the static
 * fields are shared by all of them.
 */
public final class Flags {
    /** Set once a trade was cancelled. */
    public static volatile boolean cancelled;
    /** Set when the reader link comes up. */
    public static volatile boolean enabled;
    /** Set when the reader went away. */
    public static volatile boolean noPosDetected;
    /** Raised by whoever stores pinResponse, once the PIN entry on the phone is done. */
    public static volatile boolean pinDone;
    /** The reader's answer to the PIN entered on the phone; read once pinDone is set. */
    public static volatile NetworkCache pinResponse;

    public final MessageHandler owner;

    public Flags(MessageHandler owner) {
        this.owner = owner;
    }

    /**
     * The key exchange leg of the online PIN command (0x10 0x71): sends the session random,
     * encrypted under the reader's RSA key, as 0x10 0x72 and returns the reader's answer (null when
     * none came).
     */
    public static NetworkCache exchangeKey(BaseSerialPort port, String encrypted) {
        ApduSender.sendPacket(16, 114, 30, HexUtils.hexToBytes(encrypted), port);
        return port.receiveCommandWaitResult(30);
    }
}

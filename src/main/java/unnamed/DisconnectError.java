package unnamed;

/**
 * A connection closed with a DISCONNECT packet; the packet says why.
 */
public final class DisconnectError extends BaseException {
    public final DisconnectEvent disconnect;

    public DisconnectError(DisconnectEvent disconnect, String message) {
        super(message);
        this.disconnect = disconnect;
    }

    public DisconnectError(DisconnectEvent disconnect, Throwable cause) {
        super(cause);
        this.disconnect = disconnect;
    }
}

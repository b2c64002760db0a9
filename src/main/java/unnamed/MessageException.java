package unnamed;

/**
 * A connection closed without a DISCONNECT packet.
 */
public final class MessageException extends BaseException {
    public MessageException(String message) {
        super(message);
    }
}

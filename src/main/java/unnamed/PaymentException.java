package unnamed;

/**
 * A host reply that carries a response code other than success: responseCode is its RespCd and
 * the message the host's advice text (AdvMsg), which may be empty.
 */
public final class PaymentException extends Exception {
    public final String responseCode;

    public PaymentException(String responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }
}

package unnamed;

/**
 * The host did not answer within the request's timeout, retries included.
 */
public final class RequestTimeoutException extends ApiException {
    public RequestTimeoutException() {
        super("Request timed out");
    }
}

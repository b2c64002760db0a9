package unnamed;

/**
 * The host refused the request's credentials (HTTP 401 or 403).
 */
public final class AuthFailureException extends ApiException {
    public AuthFailureException(int statusCode) {
        super(statusCode);
    }
}

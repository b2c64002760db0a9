package unnamed;

/**
 * A host request that failed in transport: no connection, a timeout, an HTTP error status or a
 * reply that could not be read. statusCode is the HTTP status where the host answered, else 0.
 */
public class ApiException extends Exception {
    public final int statusCode;

    public ApiException() {
        this.statusCode = 0;
    }

    public ApiException(String message) {
        super(message);
        this.statusCode = 0;
    }

    public ApiException(Throwable cause) {
        super(cause);
        this.statusCode = 0;
    }

    public ApiException(int statusCode) {
        super(statusCode == 0 ? null : "HTTP " + statusCode);
        this.statusCode = statusCode;
    }
}

/*
 * Unchecked exception base whose three constructors pass a message, a cause, or both straight to
 * RuntimeException.
 */
package unnamed;

/**
 * Root of the client's unchecked exceptions.
 */
public class BaseException extends RuntimeException {
    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}

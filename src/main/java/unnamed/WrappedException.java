package unnamed;

/**
 * Exception that wraps another exception as its cause.
 */
public final class WrappedException extends ApiException {

    /**
     * The given exception is passed to the superclass as the cause.
     */
    public WrappedException(Exception cause) {
        super(cause);
    }
}

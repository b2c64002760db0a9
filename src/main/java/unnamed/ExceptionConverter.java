/*
 * Converts raw errors into typed wrapper exceptions, chosen by the ordinal of the error type.
 * unwrapException applies the conversion to a RawException, or to one that is the cause of a
 * SessionExpiredException, and returns any other throwable unchanged.
 */
package unnamed;

public final class ExceptionConverter {

    public static WrappedException2 toSpecificException(RawException ex) {
        Animatable2 error = ex.getErrorInfo();
        String errMsg = ex.getMessage();
        Throwable cause = ex.getCause();
        // Cases follow the enum's declaration order, so reordering its constants changes the
        // mapping; an unlisted ordinal reaches the IllegalStateException below.
        switch (error.getErrorType().ordinal()) {
            case 4:
            case 13:
                return new GenericWrapException(errMsg, cause);
            case 3:
            case 10:
                return new TimeoutWrapException(errMsg, cause);
            case 1: {
                // Ordinal 1 needs ConnAckSource error info and ordinal 8 needs SubAckSource, or
                // the cast throws.
                ConnAckSource connAck = (ConnAckSource) error;
                ConnAckDetails result = new ConnAckDetails(connAck);
                return new ConnAckWrapException(result, errMsg, cause);
            }
            case 8:
                SubAckSource subAck = (SubAckSource) error;
                SubAckMessage subResult = new SubAckMessage(subAck);
                return new GenericWrapException(subResult, errMsg, cause);
        }
        throw new IllegalStateException();
    }

    public static Throwable unwrapException(Throwable ex) {
        if (!(ex instanceof RuntimeException)) {
            return ex;
        }
        RuntimeException raw = (RuntimeException) ex;
        if (raw instanceof RawException) {
            return toSpecificException((RawException) raw);
        }
        if (raw instanceof SessionExpiredException) {
            Throwable cause = raw.getCause();
            if (cause instanceof RawException) {
                // The session-expired type stays outermost while its cause is replaced by the
                // converted exception.
                return new SessionExpiredException(raw.getMessage(), toSpecificException((RawException) cause));
            }
        }
        return raw;
    }
}

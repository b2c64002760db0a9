package unnamed;

/** Thrown when encoding fails; keeps the cause. */
public final class CodecException extends IllegalStateException {
    public CodecException(String message, Throwable cause) {
        super(message, cause);
    }
}

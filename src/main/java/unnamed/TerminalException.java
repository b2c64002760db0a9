package unnamed;

/** A card reader request that failed with one of the terminal's error codes. */
public final class TerminalException extends Exception {
    public final TerminalErrorCode errorCode;

    public TerminalException(TerminalErrorCode errorCode) {
        super(String.valueOf(errorCode));
        this.errorCode = errorCode;
    }
}

/*
 * Final exception that only passes its message unchanged to BaseException.
 */
package unnamed;

public final class TextException extends BaseException {

    public TextException(final String message) {
        super(message);
    }
}

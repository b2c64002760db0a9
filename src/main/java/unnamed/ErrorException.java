/*
 * Exception carrying only a message, passed unchanged to BaseException.
 */
package unnamed;

public final class ErrorException extends BaseException {

    public ErrorException(String message) {
        super(message);
    }

}

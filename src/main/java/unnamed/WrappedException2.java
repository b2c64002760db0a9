/*
 * An abstract base for exceptions carrying a message and a cause, which are passed on to
 * BaseException.
 */
package unnamed;

public abstract class WrappedException2 extends BaseException {
    public WrappedException2(String message, Throwable t) {
        super(message, t);
    }
}

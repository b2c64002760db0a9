/*
 * Wrapped exception that also carries the ExceptionContext in force when it was raised.
 */
package unnamed;

public final class ContextualException extends WrappedException2
{
    public final ExceptionContext	context;

    public ContextualException(ExceptionContextImpl context, String msg, Throwable ex) {
        super(msg, ex);
        this.context	= context;
    }
}

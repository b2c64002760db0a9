package unnamed;

/**
 * On a failed operation, reports the wrapped cause for the client.
 * <p>
 * The report runs directly when already in the executor's event loop, otherwise it is scheduled on that executor.
 */
public final class ExceptionNotifier implements FutureListener
{
    public final ProtocolEndpoint executor;

    public final ConnectionHolder handler;

    public final ConnectVariableHeader request;

    public final ResourceContext listener;

    @Override
    public final void operationComplete(final Future2 future) {
        final ConnectionHolder h = this.handler;
        final ConnectVariableHeader r = this.request;
        final ResourceContext l = this.listener;

        final Throwable t = future.cause();
        // A successful future has a null cause and triggers nothing.
        if (null != t) {
            final WrappedException proxy = new WrappedException(t);
            final ProtocolEndpoint e = this.executor;
            // This reports inline on the event loop; otherwise it hands the report to that
            // executor, so notifyError always runs on it.
            if (e.inEventLoop()) {
                ErrorHandler.notifyError(h, PeerRole.CLIENT, proxy, r, l, e);
            } else {
                e.execute(new ErrorTask(h, proxy, r, l, e));
            }
        }
    }

    /**
     * The parameter order (handler, listener, request, executor) differs from the field order, so
     * callers must follow the parameters.
     */
    public ExceptionNotifier(final ConnectionHolder handler, final ResourceContext listener, final ConnectVariableHeader request,
                             final ProtocolEndpoint executor) {
        this.executor = executor;
        this.handler = handler;
        this.request = request;
        this.listener = listener;
    }

}

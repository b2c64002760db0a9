/*
 * Future listener that, when the watched operation completes, calls retry on the stored target
 * with the stored request and close cause; the future's outcome is not inspected, so success and
 * failure both lead to the retry.
 */
package unnamed;

/**
 * Retries the request on the target once the operation completes.
 */
public final class RetryOperationListener implements FutureListener
{

    public final RetryTarget target;

    public final RetryRequest request;

    public final ChannelCloseCause callback;

    public final int mode;

    @Override
    public final void operationComplete(final Future2 future) {
        final RetryTarget t = this.target;
        final RetryRequest r = this.request;
        final ChannelCloseCause st = this.callback;

        // Every mode value reaches the same retry call.
        switch (this.mode) {
            case 0:
                t.retry(r, st);
                return;
            default:
                t.retry(r, st);
                return;
        }
    }

    public RetryOperationListener(final RetryTarget target, final RetryRequest request, final ChannelCloseCause callback,
                                  final int mode) {
        this.mode = mode;
        this.target = target;
        this.request = request;
        this.callback = callback;
    }

}

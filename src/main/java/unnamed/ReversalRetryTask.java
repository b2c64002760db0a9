/*
 * Resends a failed reversal by calling the client's sendReversal with the params and timeout
 * stored in the given ReversalCallback.
 */
package unnamed;

public final class ReversalRetryTask implements Runnable {
    public final ReversalCallback callback;

    public ReversalRetryTask(ReversalCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ReversalCallback cb = this.callback;
        PaymentHostClient c = cb.client;
        c.sendReversal(cb.params, cb.timeout);
    }
}

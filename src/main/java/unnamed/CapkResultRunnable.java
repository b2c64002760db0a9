package unnamed;

/**
 * The CAPK configuration of the all-payment screen's terminal is loaded: the terminal is marked
 * configured, then the payment starts.
 */
public final class CapkResultRunnable implements Runnable {
    public final CapkLoadCallback callback;

    public CapkResultRunnable(CapkLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        MobeyUtils.markEdcInitialized();
        new PaymentStartRunnable(callback.holder.fragment).run();
    }
}

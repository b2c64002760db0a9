package unnamed;

public final class DelayedRefreshRunnable implements Runnable {
    public final CapkInstallCallback callback;

    /**
     * EDC is marked initialized before startPayment, so the payment runs with the flag already set.
     */
    @Override
    public final void run() {
        this.callback.owner.fragment.dismissProgress();
        MobeyUtils.markEdcInitialized();
        this.callback.owner.fragment.startPayment();
    }

    // Constructor to inject parents
    public DelayedRefreshRunnable(final CapkInstallCallback cb) {
        this.callback = cb;
    }
}

package unnamed;

public final class DelayedRefreshRunnable implements Runnable {
    public final CapkInstallCallback callback;

    /**
     * EDC is marked initialized before refreshInit, so the refresh runs with the flag already set.
     */
    @Override
    public final void run() {
        this.callback.parent.page.hideProgress();
        MobeyUtils.markEdcInitialized();
        this.callback.parent.page.refreshInit();
    }

    // Constructor to inject parents
    public DelayedRefreshRunnable(final CapkInstallCallback cb) {
        this.callback = cb;
    }
}

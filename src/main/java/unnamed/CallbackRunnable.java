package unnamed;

/**
 * Shows the fragment's progress dialog when run, so it can be posted to the UI thread.
 */
public final class CallbackRunnable implements Runnable {
    public final com.ixnetor.mobey.fragment.BaseThirdPartyQRFragment fragment;

    public CallbackRunnable(com.ixnetor.mobey.fragment.BaseThirdPartyQRFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        this.fragment.showProgress();
    }
}

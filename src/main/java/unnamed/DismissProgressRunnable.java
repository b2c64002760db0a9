package unnamed;

/**
 * Closes a screen's progress dialog; posted to the main thread by callbacks that may come from
 * elsewhere.
 */
public final class DismissProgressRunnable implements Runnable {
    public final DeviceStatusFragment fragment;

    public DismissProgressRunnable(DeviceStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.dismissProgress();
    }
}

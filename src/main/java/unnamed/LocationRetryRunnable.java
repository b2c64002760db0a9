/*
 * A Runnable bound to one void fragment that calls that fragment's dismissProgress each time it
 * runs.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentVoidThirdApp;

/**
 * Closes the void fragment's progress dialog when run.
 */
public final class LocationRetryRunnable implements Runnable {
    public final FragmentPaymentVoidThirdApp fragment;

    public LocationRetryRunnable(FragmentPaymentVoidThirdApp fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissProgress();
    }
}

/*
 * Runnable that, when run, dismisses the progress indicator on the refund fragment it holds.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentRefundThirdApp;

public final class RefundRunnable implements Runnable {
    public final FragmentPaymentRefundThirdApp fragment;

    public RefundRunnable(FragmentPaymentRefundThirdApp fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissProgress();
    }
}

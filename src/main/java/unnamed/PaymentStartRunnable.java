/*
 * Runnable that hides the fragment's progress indicator and then starts payment on it, so the
 * indicator is gone before payment begins.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppAllPayment;

public final class PaymentStartRunnable implements Runnable {
    public final FragmentPaymentSaleThirdAppAllPayment fragment;

    @Override
    public final void run() {
        fragment.dismissProgress();
        fragment.startPayment();
    }

    public PaymentStartRunnable(final FragmentPaymentSaleThirdAppAllPayment frag) {
        this.fragment = frag;
    }
}

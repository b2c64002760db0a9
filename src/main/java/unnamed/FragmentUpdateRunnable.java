/*
 * Wraps a call to startPayment on the given fragment so it can be run as a Runnable.
 */
package unnamed;

import com.ixnetor.mobey.fragment.PaymentSaleBaseFragment;

public final class FragmentUpdateRunnable implements Runnable {

    public final PaymentSaleBaseFragment fragment;

    public FragmentUpdateRunnable(PaymentSaleBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.startPayment();
    }
}

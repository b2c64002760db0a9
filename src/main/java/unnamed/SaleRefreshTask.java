/*
 * Runnable whose only action is to dismiss the progress indicator of the FragmentPaymentSale it
 * was built with.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSale;

public final class SaleRefreshTask implements Runnable {
    public final FragmentPaymentSale fragment;
    @Override
    public final void run() {
        this.fragment.dismissProgress();
    }

    public SaleRefreshTask(FragmentPaymentSale fragment) {
        this.fragment = fragment;
    }

}

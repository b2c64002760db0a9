/*
 * Runnable that shows the configuring_aid message on the payment fragment.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppAllPayment;
import com.finexuscards.yippiepos.R;

public final class PaymentConfigRunnable implements Runnable {
    public final FragmentPaymentSaleThirdAppAllPayment fragment;

    public PaymentConfigRunnable(FragmentPaymentSaleThirdAppAllPayment fragmentPaymentSaleThirdAppAllPayment) {
        this.fragment = fragmentPaymentSaleThirdAppAllPayment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The string is resolved from the fragment's resources when run() is called, on whichever
        // thread runs it.
        this.fragment.showMessage(this.fragment.getString(R.string.configuring_aid));
    }
}

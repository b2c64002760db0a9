package unnamed;

import com.ixnetor.mobey.fragment.FragPaymentConnectCreditCard;
import com.finexuscards.yippiepos.R;

/**
 * The reader did not start the sale: tells the user so, with Retry to start it again.
 */
public final class SalesNotStartedRunnable implements Runnable {
    public final FragPaymentConnectCreditCard fragment;

    public SalesNotStartedRunnable(FragPaymentConnectCreditCard fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        String message = String.format(fragment.getString(R.string.error_msg_general), fragment.getString(R.string.payment_tab_sale));
        fragment.showRetryAlert(fragment.getString(R.string.transaction_failed), message, true);
    }
}

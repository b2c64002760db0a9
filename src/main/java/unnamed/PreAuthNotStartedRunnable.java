package unnamed;

import com.ixnetor.mobey.fragment.FragPaymentConnectCreditCard;
import com.finexuscards.yippiepos.R;

/**
 * The reader did not start the pre-authorisation: tells the user so, with Retry to start it again.
 */
public final class PreAuthNotStartedRunnable implements Runnable {
    public final FragPaymentConnectCreditCard fragment;

    public PreAuthNotStartedRunnable(FragPaymentConnectCreditCard fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        String message = String.format(fragment.getString(R.string.error_msg_general), fragment.getString(R.string.payment_tab_pre_authorization));
        fragment.showRetryAlert(fragment.getString(R.string.transaction_failed), message, true);
    }
}

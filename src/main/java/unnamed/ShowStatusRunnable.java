/*
 * UI-thread task that shows a transaction-status dialog on the credit card payment fragment. It
 * offers cancel, which returns to the menu, and retry, which restarts payment.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.ixnetor.mobey.fragment.FragPaymentConnectCreditCard;
import com.finexuscards.yippiepos.R;

public final class ShowStatusRunnable implements Runnable {
    public final FragPaymentConnectCreditCard fragment;
    public final String message;

    public ShowStatusRunnable(final FragPaymentConnectCreditCard frag, final String msg) {
        fragment = frag;
        message = msg;
    }

    @Override
    public void run() {
	// getContext returns null if the fragment is detached, so this should run while it is
	// attached.
	Fragment host = fragment;
	MobeyUtils.createAlertDialog(
	    host.getContext(),
	    host.getString(R.string.lbl_transaction_status),
	    message,
	    host.getString(R.string.cancel),
	    new DialogInterface.OnClickListener() {
		@Override
		public void onClick(final DialogInterface dialog, final int which) {
		    dialog.dismiss();
		    fragment.navigateToMenu();
		}
	    },
	    host.getString(R.string.btn_retry),
	    new DialogInterface.OnClickListener() {
		@Override
		public void onClick(final DialogInterface dialog, final int which) {
		    dialog.dismiss();
		    // The flag is set before startPayment, so the retried payment sees it.
		    fragment.posemConversion = true;
		    fragment.startPayment();
		}
	    }
	);
    }
}

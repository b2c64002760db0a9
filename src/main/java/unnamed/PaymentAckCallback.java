/*
 * Listener for the dismissal of the payment-result invoice dialog. It always logs the dismissal,
 * and it shows the failed-transaction title and message through activity.showResult.
 */
package unnamed;

import com.ixnetor.mobey.activity.ActivityKioskModeVmc;
import com.ixnetor.mobey.dialog.DialogPaymentResultInvoice;
import com.finexuscards.yippiepos.R;

/** When the payment result dialog is dismissed, shows the transaction-failed result if the activity asks for it. */

public final class PaymentAckCallback implements DialogPaymentResultInvoice.PaymentResultInvoiceListener {
    public final ActivityKioskModeVmc activity;

    public PaymentAckCallback(ActivityKioskModeVmc activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        ActivityKioskModeVmc.logger.info("[{}] Dismiss payment acknowledgement dialog", "ActivityKioskModeVmc");
        // Both conditions must hold: MDB cancel-ins mode is on and the activity's
        // showFailureOnDismiss flag is set; otherwise nothing more happens.
        if (MobeyUtils.isMdbCancelInsMode()) {
            if (activity.showFailureOnDismiss) {
                String status = activity.getString(R.string.transaction_failed);
                String msg = activity.getString(R.string.transaction_failed_message);
                activity.showResult(status, msg);
            }
        }
    }
}

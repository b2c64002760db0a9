/*
 * Listens for the invoice payment-result dialog closing on the VMC P5L kiosk screen. It reads a
 * global MDB cancel setting through MobeyUtils and the activity's showFailureOnDismiss flag, set
 * elsewhere, to decide whether the transaction-failed dialog follows.
 */
package unnamed;

import com.ixnetor.mobey.activity.ActivityKioskModeVmcP5L;
import com.ixnetor.mobey.dialog.DialogPaymentResultInvoice;
import com.finexuscards.yippiepos.R;

public final class VmcP5LInvoiceDismissListener implements DialogPaymentResultInvoice.PaymentResultInvoiceListener {
    public final ActivityKioskModeVmcP5L activity;

    /**
     * Every dismiss is logged.
     */
    @Override
    public final void onDismiss() {
        ActivityKioskModeVmcP5L.LOGGER.info("[{}] Dismiss payment acknowledgement dialog", "ActivityKioskModeVmcP5L");

        // Outside MDB cancel mode, nothing else happens.
        if (!MobeyUtils.isMdbCancelInsMode()) {
            return;
        }

        // The failure dialog appears only when showFailureOnDismiss is also set.
        if (this.activity.showFailureOnDismiss) {
            final ActivityKioskModeVmcP5L activity2 = this.activity;
            // Both texts come from the activity's resources, so they follow its current locale.
            activity2.showResultDialog(activity2.getString(R.string.transaction_failed), this.activity.getString(R.string.transaction_failed_message));
        }
    }

    public VmcP5LInvoiceDismissListener(ActivityKioskModeVmcP5L activity) {
        this.activity = activity;
    }
}

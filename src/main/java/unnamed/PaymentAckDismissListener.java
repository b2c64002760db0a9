/*
 * Logs the dismissal of the payment result dialog and clears the activity's paymentResultDialog
 * field, so the activity no longer holds the closed dialog.
 */
package unnamed;

import com.ixnetor.mobey.activity.ActivityKioskModeIS2Http;
import com.ixnetor.mobey.dialog.DialogPaymentResultInvoice;

public final class PaymentAckDismissListener implements DialogPaymentResultInvoice.PaymentResultInvoiceListener {
    public final ActivityKioskModeIS2Http activity;
    @Override
    public final void onDismiss() {
        ActivityKioskModeIS2Http.LOG.info("[{}] Dismiss payment acknowledgement dialog", "ActivityKioskModeIS2Http");
        this.activity.paymentResultDialog = null;
    }

    public PaymentAckDismissListener(ActivityKioskModeIS2Http activity) {
        this.activity = activity;
    }
}

/*
 * Runs when the payment result dialog closes. It logs the dismissal and, only when
 * isMdbCancelInsMode returns true and the activity's showFailureOnDismiss flag is set, shows a
 * transaction-failed result with its title and message taken from string resources.
 */
package unnamed;

import com.ixnetor.mobey.activity.ActivityKioskModeVmc;
import com.ixnetor.mobey.dialog.DialogPaymentResult;
import com.finexuscards.yippiepos.R;

public final class PaymentResultDismissListener implements DialogPaymentResult.DismissCallback {
    public final ActivityKioskModeVmc activity;

    public PaymentResultDismissListener(ActivityKioskModeVmc activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismissed() {
        ActivityKioskModeVmc.logger.info("[{}] Dismiss payment acknowledgement dialog", "ActivityKioskModeVmc");
        if (MobeyUtils.isMdbCancelInsMode() && activity.showFailureOnDismiss) {
            String title = activity.getString(R.string.transaction_failed);
            String message = activity.getString(R.string.transaction_failed_message);
            activity.showResult(title, message);
        }
    }
}

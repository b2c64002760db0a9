/*
 * Logs that the VMC P5L kiosk's payment result dialog was dismissed, then shows a "transaction
 * failed" result dialog on the kiosk activity only when MDB cancel mode is on and the activity's
 * showFailureOnDismiss flag is set.
 */
package unnamed;

import com.ixnetor.mobey.activity.ActivityKioskModeVmcP5L;
import com.ixnetor.mobey.dialog.DialogPaymentResult;
import com.finexuscards.yippiepos.R;

public final class VmcP5LPaymentResultDismissListener implements DialogPaymentResult.DismissCallback {
    public final ActivityKioskModeVmcP5L activity;

    public VmcP5LPaymentResultDismissListener(ActivityKioskModeVmcP5L activityKioskModeVmcP5L) {
        this.activity = activityKioskModeVmcP5L;
    }

    @Override // com.ixnetor.mobey.dialog.DialogPaymentResult.DismissCallback
    public final void onDismissed() {
        ActivityKioskModeVmcP5L kioskmodeVmcP5L = this.activity;
        ActivityKioskModeVmcP5L.LOGGER.info("[{}] Dismiss payment acknowledgement dialog", "ActivityKioskModeVmcP5L");
        // If either condition is false, the dismissal is only logged and no second dialog appears.
        if (MobeyUtils.isMdbCancelInsMode() && kioskmodeVmcP5L.showFailureOnDismiss) {
            kioskmodeVmcP5L.showResultDialog(kioskmodeVmcP5L.getString(R.string.transaction_failed), kioskmodeVmcP5L.getString(R.string.transaction_failed_message));
        }
    }
}

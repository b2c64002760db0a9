package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.activity.ActivityKioskModeIS2Http;

/**
 * The IS2 kiosk's receipt dialog closed: the kiosk drops its reference to it.
 */
public final class ReceiptDismissListener implements DialogInterface.OnDismissListener {
    public final ActivityKioskModeIS2Http activity;

    public ReceiptDismissListener(ActivityKioskModeIS2Http activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ActivityKioskModeIS2Http.LOG.info("[{}] Dismiss receipt dialog", "ActivityKioskModeIS2Http");
        activity.receiptDialog = null;
    }
}

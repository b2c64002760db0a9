package unnamed;

import com.ixnetor.mobey.activity.ActivityKioskModeIS2Http;
import com.ixnetor.mobey.dialog.DialogPaymentResult;

/**
 * The IS2 kiosk's failed-payment dialog closed: the kiosk drops its reference to it.
 */
public final class Is2PaymentErrorDismissListener implements DialogPaymentResult.DismissCallback {
    public final ActivityKioskModeIS2Http activity;

    public Is2PaymentErrorDismissListener(ActivityKioskModeIS2Http activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismissed() {
        ActivityKioskModeIS2Http.LOG.info("[{}] Dismiss payment acknowledgement dialog", "ActivityKioskModeIS2Http");
        activity.paymentResultDialog = null;
    }
}

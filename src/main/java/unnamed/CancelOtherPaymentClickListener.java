package unnamed;

import android.view.View;

import com.ixnetor.mobey.activity.ActivityPaymentOption;

/**
 * Cancel in the other-payment dialog: closes the dialog and leaves the payment options on screen.
 */
public final class CancelOtherPaymentClickListener implements View.OnClickListener {
    public final ActivityPaymentOption activity;

    public CancelOtherPaymentClickListener(ActivityPaymentOption activityPaymentOption) {
        this.activity = activityPaymentOption;
    }

    @Override
    public void onClick(View view) {
        ActivityPaymentOption.logger.info("[{}] Dismiss dialog other payment", "ActivityPaymentOption");
        this.activity.dialog2.dismiss();
    }
}

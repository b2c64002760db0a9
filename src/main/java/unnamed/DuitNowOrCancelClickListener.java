/*
 * One listener class serves two buttons of the payment option screen, told apart by the index
 * given at construction: it either passes the DuitNow QR merchant type's code to the activity or
 * ends the activity as cancelled.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixnetor.mobey.activity.ActivityPaymentOption;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentType;

public final class DuitNowOrCancelClickListener implements View.OnClickListener {

    public final int index;
    public final ActivityPaymentOption activity;

    public DuitNowOrCancelClickListener(ActivityPaymentOption activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    // Index 0 selects the DuitNow QR option; any other index cancels the screen.
    @Override
    public void onClick(android.view.View view) {
        switch (index) {
            case 0:
                // The activity gets the payment type's code, not the enum value.
                activity.selectPaymentOption(ThirdAppPaymentType.DUIT_NOW_QR_MERCHANT.code);
                break;
            default:
                ActivityPaymentOption.logger.info("[{}] Clicked on Cancel button", "ActivityPaymentOption");
                final Intent data = new Intent();
                data.putExtra("isCancelledByUser", true);
                // The result has to be set before finish() so that the calling activity receives
                // it.
                activity.setResult(Activity.RESULT_CANCELED, data);
                activity.finish();
                break;
        }
    }
}

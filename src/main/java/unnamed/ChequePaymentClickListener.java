/*
 * Ties a view's clicks to the cheque choice of one ActivityPaymentOption: the listener holds only
 * that activity, and every click, whichever view sent it, makes the same selection there.
 */
package unnamed;

import android.view.View;

import com.ixnetor.mobey.activity.ActivityPaymentOption;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentType;

public final class ChequePaymentClickListener implements View.OnClickListener {
    public final ActivityPaymentOption activity;

    public ChequePaymentClickListener(ActivityPaymentOption activityPaymentOption) {
        this.activity = activityPaymentOption;
    }

    @Override
    public void onClick(View view) {
        // Passes the CHEQUE type's code to the activity's payment option selection.
        this.activity.selectPaymentOption(ThirdAppPaymentType.CHEQUE.code);
    }
}

/*
 * Click handler for the cash option. It passes the CASH payment type's code to selectPaymentOption
 * on the ActivityPaymentOption it was built with, which carries out the selection.
 */
package unnamed;

import android.view.View;

import com.ixnetor.mobey.activity.ActivityPaymentOption;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentType;

import org.slf4j.Logger;

public final class CashPaymentClickListener implements View.OnClickListener {
    /**
     * Activity that receives the selection on each click.
     */
    public final ActivityPaymentOption activity;

    public CashPaymentClickListener(ActivityPaymentOption activityPaymentOption) {
        this.activity = activityPaymentOption;
    }

    @Override
    public void onClick(View view) {
        String str = ThirdAppPaymentType.CASH.code;
        Logger logger = ActivityPaymentOption.logger;
        this.activity.selectPaymentOption(str);
    }
}

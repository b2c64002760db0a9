/*
 * Handles a tap on the fund-transfer payment choice by passing that payment type's code to the
 * payment option screen, which makes the selection.
 */
package unnamed;

import android.view.View;

import com.ixnetor.mobey.activity.ActivityPaymentOption;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentType;

import org.slf4j.Logger;

public final class FundTransferPaymentClickListener implements View.OnClickListener {
    /**
     * The screen that receives the selection; set once in the constructor.
     */
    public final ActivityPaymentOption paymentOption;

    @Override
    public void onClick(View view) {
        String code = ThirdAppPaymentType.FUND_TRANSFER.code;
        Logger logger = ActivityPaymentOption.LOG;
        paymentOption.selectPaymentOption(code);
    }

    public FundTransferPaymentClickListener(ActivityPaymentOption paymentOption) {
        this.paymentOption = paymentOption;
    }

}

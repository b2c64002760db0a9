/*
 * Runs when the payment result dialog is dismissed and forwards that result to the fragment's
 * saleListener, if there is one. The response is filled from the stored ModelPaymentResult and
 * then tagged with resultCode "25". The code and message passed alongside it come directly from
 * the model.
 */
package com.ixnetor.mobey.fragment;

import com.ixnetor.mobey.dialog.DialogPaymentResult;
import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;

public final class PaymentResultDismissListener implements DialogPaymentResult.DismissCallback {
    public final FragmentPaymentSaleThirdAppByCard paymentFragment;

    public final ModelPaymentResult paymentResult;

    public PaymentResultDismissListener(FragmentPaymentSaleThirdAppByCard fragment, ModelPaymentResult modelPaymentResult) {
        this.paymentFragment = fragment;
        this.paymentResult = modelPaymentResult;
    }

    @Override
    public final void onDismissed() {
        paymentFragment.logger.info("[{}] onDismissDialogError", paymentFragment.saleRequest.txnID);
        if (paymentFragment.saleListener != null) {
            ResponseSales response = new ResponseSales();
            response.fillFromPaymentResult(paymentResult);
            // This is set after fillFromPaymentResult, so it overrides any resultCode that call
            // copies in.
            response.resultCode = "25";

            // Without a listener the dismissal is only logged and no result goes anywhere.
            paymentFragment.saleListener.onResult(paymentResult.respCd, paymentResult.advMsg, response);
        }
    }
}

/*
 * When the payment-result dialog for a failed sale is closed, reports the failure to the
 * fragment's sale listener. The listener gets the result's respCd and advMsg, plus a ResponseSales
 * filled from the result with resultCode forced to "25". If no listener is set, nothing is
 * reported beyond the log line.
 */
package com.ixnetor.mobey.fragment;

import com.ixnetor.mobey.dialog.DialogPaymentResult;
import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;

public final class AllPaymentDialogDismissListener implements DialogPaymentResult.DismissCallback {
    public final FragmentPaymentSaleThirdAppAllPayment payment;
    public final ModelPaymentResult result;

    public AllPaymentDialogDismissListener(FragmentPaymentSaleThirdAppAllPayment fragmentpaymentsalethirdappallpayment, ModelPaymentResult modelpaymentresult) {
        payment = fragmentpaymentsalethirdappallpayment;
        result = modelpaymentresult;
    }

    @Override
    public final void onDismissed() {
        payment.logger.info("[{}] onDismissDialogError", payment.saleRequest.txnID);

        if (payment.saleListener != null) {
            ResponseSales responsesales = new ResponseSales();
            responsesales.fillFromPaymentResult(result);
            // Set after fillFromPaymentResult so that this value replaces whatever the fill copied
            // from the result.
            responsesales.resultCode = "25";
            payment.saleListener.onResult(result.respCd, result.advMsg, responsesales);
        }
    }

}

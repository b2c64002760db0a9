/*
 * When the payment-result dialog for a successful sale is closed, passes a ResponseSales built
 * from the stored result to the fragment's sale listener through onPaymentDone. The other two
 * arguments are null. No listener means no report.
 */
package com.ixnetor.mobey.fragment;

import com.ixnetor.mobey.dialog.DialogPaymentResult;
import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;

public final class AllPaymentDialogSuccessListener
    implements DialogPaymentResult.DismissCallback
{

    public final FragmentPaymentSaleThirdAppAllPayment payment;
    public final ModelPaymentResult result;

    @Override
    public final void onDismissed()
    {
        if(payment.saleListener != null)
        {
            ResponseSales responsesales = new ResponseSales();
            responsesales.fillFromPaymentResult(result);
            // Unlike the dismiss-on-error path, resultCode is left as the fill set it.
            payment.saleListener.onPaymentDone(responsesales, null, null);
        }
    }

    public AllPaymentDialogSuccessListener(FragmentPaymentSaleThirdAppAllPayment fragmentpaymentsalethirdappallpayment, ModelPaymentResult modelpaymentresult)
    {
        payment = fragmentpaymentsalethirdappallpayment;
        result = modelpaymentresult;
    }
}

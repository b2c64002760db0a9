/*
 * When the invoice result dialog closes, turns the transaction detail into a sales response and
 * reports it to the fragment's sale listener.
 */
package com.ixnetor.mobey.fragment;

import com.ixnetor.mobey.dialog.DialogPaymentResultInvoice;
import com.ixnetor.mobey.model.thirdapp.ModelTransactionDetail;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;

public final class InvoiceConfirmListener implements DialogPaymentResultInvoice.PaymentResultInvoiceListener {
    @Override
    public final void onDismiss() {
        // With no sale listener nothing happens, and lastServiceCode is not recorded either.
        if (this.paymentFragment.saleListener != null) {
            // The service code is stored before the callback, so it is already set when
            // onPaymentDone runs.
            this.paymentFragment.lastServiceCode = this.detail.servCde;
            ResponseSales sales = new ResponseSales();
            sales.fillFromTransactionDetail(this.detail);
            this.paymentFragment.saleListener.onPaymentDone(sales, null, null);
        }
    }

    public final BaseThirdPartyQRFragment paymentFragment;
    public final ModelTransactionDetail detail;

    public InvoiceConfirmListener(BaseThirdPartyQRFragment paymentFragment, ModelTransactionDetail detail) {
        this.paymentFragment = paymentFragment;
        this.detail = detail;
    }
}

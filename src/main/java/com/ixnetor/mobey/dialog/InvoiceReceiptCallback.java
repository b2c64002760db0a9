/*
 * Handles the two receipt-dialog events for the invoice payment result. onSent shows an alert with
 * the generic unknown-error message, and OK only closes that alert. onDone closes the receipt
 * dialog and starts the result dialog's countdown, which later dismisses the result.
 */
package com.ixnetor.mobey.dialog;

import androidx.fragment.app.Fragment;

import com.finexuscards.yippiepos.R;

import unnamed.MobeyUtils;

public class InvoiceReceiptCallback implements com.ixnetor.mobey.dialog.DialogSendReceipt.ReceiptListener{

    public final DialogSendReceipt receipt;
    public final DialogPaymentResultInvoice result;


    public InvoiceReceiptCallback(DialogPaymentResultInvoice r1, DialogSendReceipt r2) {
        result = r1;
        receipt = r2;
    }

    @Override
    public void onSent() {
        Fragment fragment = result;
        // The alert uses the result fragment's context and strings, so that fragment must still be
        // attached when onSent fires.
        MobeyUtils.createAlertDialog(fragment.getContext(), fragment.getString(R.string.error),
                fragment.getString(R.string.error_UNKNOWN),
                fragment.getString(R.string.btn_ok),
                new com.ixnetor.mobey.dialog.InvoiceErrorDismissListener(),
                null,
                null
        );
    }

    @Override
    public void onDone() {
        // The receipt is closed first; only then does the auto-dismiss countdown begin.
        receipt.dismiss();
        result.countDownTimer.start();
    }
}

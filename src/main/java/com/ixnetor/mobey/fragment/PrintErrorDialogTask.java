/*
 * A Runnable posted to the UI thread when the printer is neither READY nor UNKNOWN. It shows a
 * receipt error dialog: Cancel completes the shared result holder with "0", and Retry calls
 * printReceipt again for the same copy and transaction.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;

import com.ixnetor.mobey.model.QRTransaction;
import com.finexuscards.yippiepos.R;

import unnamed.ApiResultHolder;

final class PrintErrorDialogTask
        implements Runnable {
    public final boolean customerCopy;
    public final FragmentQRAlipayConfirmation confirmation;
    public final String message;
    public final QRTransaction transaction;
    public final ApiResultHolder resultHolder;

    PrintErrorDialogTask(FragmentQRAlipayConfirmation confirmation, String str, ApiResultHolder resultHolder, boolean z, QRTransaction transaction) {
        this.confirmation = confirmation;
        this.message = str;
        this.resultHolder = resultHolder;
        this.customerCopy = z;
        this.transaction = transaction;
    }

    @Override
    public final void run() {
        FragmentQRAlipayConfirmation fragmentQRAlipayConfirmation = this.confirmation;
        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentQRAlipayConfirmation.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(this.message);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.btn_cancel, new CancelPrintClickListener(this));
        builder.setPositiveButton(fragmentQRAlipayConfirmation.getString(R.string.btn_retry), new RetryPrintClickListener(this));
        Dialog create = builder.create();
        // The dialog's own setCancelable(false) overrides the builder's true, so closing it always
        // goes through Cancel or Retry and the holder is not left pending.
        create.setCancelable(false);
        create.show();
    }
}

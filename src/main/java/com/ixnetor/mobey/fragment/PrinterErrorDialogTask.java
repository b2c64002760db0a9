/*
 * A Runnable that printReceipt posts to the UI thread when the printer reports an error status; it
 * shows a dialog offering Retry and Cancel. It keeps the fragment, message, result holder, copy
 * flag and transaction, so that the button listeners, which receive this task, act on the same
 * print job.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;

import com.ixnetor.mobey.model.QRTransaction;
import com.finexuscards.yippiepos.R;

import unnamed.ApiResultHolder;

public final class PrinterErrorDialogTask implements Runnable {
    public final boolean customerCopy;
    public final FragmentQRDuitNowConfirmation confirmation;
    public final String message;
    public final ApiResultHolder<String> resultHolder;
    public final QRTransaction transaction;

    @Override
    public final void run() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.confirmation.getActivity());

        dialogBuilder.setTitle(R.string.payment_receipt);
        dialogBuilder.setMessage(this.message);
        dialogBuilder.setCancelable(true);

        dialogBuilder.setNegativeButton(R.string.btn_cancel, new DuitNowConfirmationCancelListener(this));

        dialogBuilder.setPositiveButton(this.confirmation.getString(R.string.btn_retry), new DuitNowConfirmationRetryListener(this));

        AlertDialog alertDialog = dialogBuilder.create();
        // Turning off cancelling here overrides the builder, so only Retry or Cancel can close the
        // dialog.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * The fields are final and set only here, so each retry or cancel sees the values from the
     * original printReceipt call.
     */
    public PrinterErrorDialogTask(FragmentQRDuitNowConfirmation confirmation, String message, ApiResultHolder<String> apiResultHolder, boolean customerCopy, QRTransaction transaction) {
        this.confirmation = confirmation;
        this.message = message;
        this.resultHolder = apiResultHolder;
        this.customerCopy = customerCopy;
        this.transaction = transaction;
    }
}

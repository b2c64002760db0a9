/*
 * Shows a payment receipt dialog with the given message and offers Cancel or Retry. Cancel reports
 * "0" at once. Retry prints again with the customerCopy flag and transaction already held by the
 * print task, and reports "0" whether that print succeeds or fails. Because run builds and shows a
 * dialog, it must execute on the main thread.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.finexuscards.yippiepos.R;

import unnamed.SingleCallback;

public final class RetryReceiptDialogRunnable implements Runnable {
    @Override
    public final void run() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                this.receiptTask.receiptPrintRunnable.alipay.getActivity()
        );
        alertDialog.setTitle(R.string.payment_receipt);
        alertDialog.setMessage(this.message);
        alertDialog.setCancelable(true);
        alertDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Cancel ends the flow with the same "0" that the retry paths report.
                RetryReceiptDialogRunnable.this.receiptTask.receiptPrintRunnable.resultHolder.onResult("0");
            }
        });
        alertDialog.setPositiveButton(this.receiptTask.receiptPrintRunnable.alipay.getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The same copy flag and transaction are reused, so the retry prints exactly the
                // receipt that was attempted before.
                RetryReceiptDialogRunnable.this.receiptTask.receiptPrintRunnable.alipay.printReceipt(
                        RetryReceiptDialogRunnable.this.receiptTask.receiptPrintRunnable.customerCopy,
                        RetryReceiptDialogRunnable.this.receiptTask.receiptPrintRunnable.transaction
                ).addCallback(new SingleCallback() {
                    @Override
                    public final void onSuccess(Object result) {
                        // Success and failure are reported identically, so the result holder
                        // cannot tell from the result whether the retry printed.
                        RetryReceiptDialogRunnable.this.receiptTask.receiptPrintRunnable.resultHolder.onResult("0");
                    }
                    @Override
                    public final void onError(Throwable error) {
                        RetryReceiptDialogRunnable.this.receiptTask.receiptPrintRunnable.resultHolder.onResult("0");
                    }
                });
            }
        });
        Dialog dialog = alertDialog.create();
        // This overrides the builder's cancelable setting, so back or an outside tap cannot close
        // the dialog without one of its buttons producing a result.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Route to the printing fragment, the copy flag, the transaction and the result holder used by
     * both buttons.
     */
    public final PrintResultCallback receiptTask;
    public final String message;

    public RetryReceiptDialogRunnable(PrintResultCallback receiptTask, String message) {
        this.receiptTask = receiptTask;
        this.message = message;
    }
}

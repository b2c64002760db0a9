/*
 * Shows a receipt dialog with the given message and Cancel or Retry buttons. Cancel reports "0" at
 * once. Retry prints the same receipt again and reports "0" once printing succeeds or fails.
 * Because run builds and shows a dialog, it has to execute on the main thread.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.finexuscards.yippiepos.R;

import unnamed.SingleCallback;

public final class ConfirmReceiptDialogRunnable implements Runnable {
    @Override
    public final void run() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                this.receiptTask.printTask.confirmation.getActivity()
        );
        alertDialog.setTitle(R.string.payment_receipt);
        alertDialog.setMessage(this.message);
        alertDialog.setCancelable(true);
        alertDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Cancel ends the flow with the same "0" result that the retry paths use.
                ConfirmReceiptDialogRunnable.this.receiptTask.printTask.resultHolder.onResult("0");
            }
        });
        alertDialog.setPositiveButton(this.receiptTask.printTask.confirmation.getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Retry reuses the customerCopy flag and qrTransaction held by the print task, so
                // the same copy of the same receipt is printed again.
                ConfirmReceiptDialogRunnable.this.receiptTask.printTask.confirmation.printReceipt(
                        ConfirmReceiptDialogRunnable.this.receiptTask.printTask.customerCopy,
                        ConfirmReceiptDialogRunnable.this.receiptTask.printTask.qrTransaction
                ).addCallback(new SingleCallback() {
                    @Override
                    public final void onSuccess(Object result) {
                        // Success and failure both report "0", so the result holder learns only
                        // that the retry ended, not whether it printed.
                        ConfirmReceiptDialogRunnable.this.receiptTask.printTask.resultHolder.onResult("0");
                    }
                    @Override
                    public final void onError(Throwable error) {
                        ConfirmReceiptDialogRunnable.this.receiptTask.printTask.resultHolder.onResult("0");
                    }
                });
            }
        });
        Dialog dialog = alertDialog.create();
        // The dialog itself is made non-cancelable, overriding the builder setting. Back or an
        // outside tap cannot close it, so it closes only through a button, and each button leads
        // to a result.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Chain through which the dialog reaches the confirmation fragment and the holder that
     * receives the final result.
     */
    public final AlipayConfirmationPrintCallback receiptTask;
    public final String message;

    public ConfirmReceiptDialogRunnable(AlipayConfirmationPrintCallback receiptTask, String message) {
        this.receiptTask = receiptTask;
        this.message = message;
    }
}

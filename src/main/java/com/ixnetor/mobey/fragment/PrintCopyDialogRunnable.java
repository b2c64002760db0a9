/*
 * Asks whether to print a customer copy of the payment receipt. No reports "0" straight away. Yes
 * prints the copy for the same transaction and reports "0" once printing succeeds or fails.
 * Because run creates and shows a dialog, it must be called on the main thread.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.finexuscards.yippiepos.R;

import unnamed.SingleCallback;

public final class PrintCopyDialogRunnable implements Runnable {
    @Override
    public final void run() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                this.printTask.receiptPrintRunnable.alipay.getActivity()
        );
        alertDialog.setTitle(R.string.payment_receipt);
        alertDialog.setMessage(R.string.print_customer_copy);
        alertDialog.setCancelable(true);
        alertDialog.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                PrintCopyDialogRunnable.this.printTask.receiptPrintRunnable.resultHolder.onResult("0");
            }
        });
        alertDialog.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Passes true as the copy flag rather than the customerCopy value held by the
                // print task, so this path always prints the customer copy.
                PrintCopyDialogRunnable.this.printTask.receiptPrintRunnable.alipay.printReceipt(
                        true,
                        PrintCopyDialogRunnable.this.printTask.receiptPrintRunnable.transaction
                ).addCallback(new SingleCallback() {
                    @Override
                    public final void onSuccess(Object result) {
                        // Both outcomes give the same "0", so the result holder is told the flow
                        // has ended but not whether the copy printed.
                        PrintCopyDialogRunnable.this.printTask.receiptPrintRunnable.resultHolder.onResult("0");
                    }
                    @Override
                    public final void onError(Throwable error) {
                        PrintCopyDialogRunnable.this.printTask.receiptPrintRunnable.resultHolder.onResult("0");
                    }
                });
            }
        });
        Dialog dialog = alertDialog.create();
        // Overrides the builder's cancelable setting, so the dialog closes only through No or Yes,
        // and each of these reports a result.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Gives access to the fragment that prints, the transaction and the holder that receives "0".
     */
    public final PrintResultCallback printTask;

    public PrintCopyDialogRunnable(PrintResultCallback printTask) {
        this.printTask = printTask;
    }
}

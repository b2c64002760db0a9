/*
 * Asks whether to print the customer copy after a DuitNow confirmation, in a modal dialog,
 * reaching the screen and the transaction through the DuitNowConfirmationPrintCallback. No, Yes
 * followed by a successful print, and Yes followed by a failed print all complete
 * confirmation.task.resultHolder with "0". The waiting side resumes on every path, but it learns
 * nothing about the print.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.finexuscards.yippiepos.R;

import unnamed.SingleCallback;

public final class DuitNowConfirmationPrintReceiptDialogTask implements Runnable {
    public final DuitNowConfirmationPrintCallback confirmation;

    public DuitNowConfirmationPrintReceiptDialogTask(DuitNowConfirmationPrintCallback b) {
        this.confirmation = b;
    }

    @Override
    public final void run() {
        // Shows a dialog, so this must run on the main thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(confirmation.task.confirmation.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(R.string.print_customer_copy);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialoginterface, int i) {
                confirmation.task.resultHolder.complete("0");
            }
        });
        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialoginterface, int i) {
                // true requests the customer copy. The emitted value is ignored.
                confirmation.task.confirmation.printReceipt(true, confirmation.task.transaction).subscribe(new SingleCallback() {

                    @Override
                    public final void onSuccess(Object s) {
                        confirmation.task.resultHolder.complete("0");
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        confirmation.task.resultHolder.complete("0");
                    }
                });
            }
        });
        Dialog dialog = builder.create();
        // Overrides the builder's setCancelable(true) and must follow create(). Back presses
        // cannot close the dialog, so resultHolder is completed only through a button.
        dialog.setCancelable(false);
        dialog.show();
    }
}

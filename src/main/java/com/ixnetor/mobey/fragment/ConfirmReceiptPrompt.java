/*
 * Shows a yes/no dialog asking whether to print the customer copy of a receipt, reaching the
 * activity, transaction and result holder through the print task held by the wrapped callback.
 * Both buttons end by completing that task's resultHolder with "0": "No" does so at once, and
 * "Yes" does so after printReceipt reports success or error. The waiting side therefore gets the
 * same value whatever the print outcome, and is only released once a button is pressed.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.finexuscards.yippiepos.R;

import unnamed.SingleCallback;

public final class ConfirmReceiptPrompt implements Runnable {
    public final AlipayConfirmationPrintCallback confirmation;

    public ConfirmReceiptPrompt(AlipayConfirmationPrintCallback receiptTask) {
        this.confirmation = receiptTask;
    }

    @Override
    public final void run() {
        // The builder uses the activity of the fragment reached through the wrapped callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(confirmation.printTask.confirmation.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(R.string.print_customer_copy);
        builder.setCancelable(true);

        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmation.printTask.resultHolder.complete("0");
            }
        });

        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrintReceiptTask task = confirmation.printTask;
                // true is passed as the customer-copy flag, matching the question the user just
                // answered.
                task.confirmation.printReceipt(true, task.qrTransaction).subscribe(new SingleCallback() {
                    @Override
                    public final void onSuccess(Object result) {
                        String receipt = (String) result;
                        confirmation.printTask.resultHolder.complete("0");
                    }

                    @Override
                    public final void onError(Throwable error) {
                        confirmation.printTask.resultHolder.complete("0");
                    }
                });
            }
        });
        Dialog dialog = builder.create();
        // This overrides the builder's cancelable flag, so back presses and outside taps cannot
        // close the dialog; a dismissal that skipped both buttons would leave resultHolder
        // uncompleted.
        dialog.setCancelable(false);
        dialog.show();
    }
}

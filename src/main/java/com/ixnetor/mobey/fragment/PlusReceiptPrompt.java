/*
 * Shows a yes/no dialog asking whether to print the customer copy of a receipt, using the
 * fragment, transaction and result holder reached through the wrapped print callback's task. "No"
 * completes resultHolder with "0" at once. "Yes" prints a customer copy and completes it with "0"
 * after either success or error. The waiting side therefore sees the same value for every answer,
 * and only after a button is pressed.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.finexuscards.yippiepos.R;

import unnamed.SingleCallback;

public final class PlusReceiptPrompt implements Runnable {
    public final PrintCallback parentTask;

    public PlusReceiptPrompt(PrintCallback printCallback) {
        this.parentTask = printCallback;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(parentTask.task.fragment.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(R.string.print_customer_copy);
        builder.setCancelable(true);

        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                parentTask.task.resultHolder.complete("0");
            }
        });

        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ReceiptPrintTask task = parentTask.task;
                // true requests the customer copy the user just agreed to.
                task.fragment.printReceipt(true, task.transaction).subscribe(new SingleCallback() {
                    @Override
                    public final void onSuccess(Object result) {
                        String receipt = (String) result;
                        parentTask.task.resultHolder.complete("0");
                    }

                    @Override
                    public final void onError(Throwable error) {
                        parentTask.task.resultHolder.complete("0");
                    }
                });
            }
        });
        Dialog dialog = builder.create();
        // This overrides the builder's cancelable setting, so the dialog closes only through a
        // button and resultHolder is not left waiting on a dismissal.
        dialog.setCancelable(false);
        dialog.show();
    }
}

/*
 * Shows a receipt dialog with a caller-supplied message and two choices: Cancel completes the
 * print task's resultHolder with "0" at once. Retry prints again with the task's own customerCopy
 * flag, so it repeats the same kind of copy rather than forcing a customer copy. It completes
 * resultHolder with "0" after success or error. The dialog cannot be cancelled, so only a button
 * closes it.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.finexuscards.yippiepos.R;

import unnamed.SingleCallback;

public final class RetryPaymentDialogTask implements Runnable {
    public final PrintCallback parentTask;
    public final String message;

    public RetryPaymentDialogTask(PrintCallback printCallback, String message) {
        this.parentTask = printCallback;
        this.message = message;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(parentTask.task.fragment.getActivity());
        builder.setTitle(R.string.payment_receipt);
        // The message is the caller's text rather than a resource string.
        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                parentTask.task.resultHolder.complete("0");
            }
        });

        builder.setPositiveButton(parentTask.task.fragment.getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ReceiptPrintTask task = parentTask.task;
                // customerCopy is read from the task, so a retry repeats whichever copy was first
                // requested.
                task.fragment.printReceipt(task.customerCopy, task.transaction).subscribe(new SingleCallback() {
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
        // This overrides the builder's cancelable flag, so resultHolder is only left pending until
        // a button is pressed.
        dialog.setCancelable(false);
        dialog.show();
    }
}

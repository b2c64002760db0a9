/*
 * Shows a dialog on the task's fragment activity asking whether to print the customer copy of the
 * receipt. "No" completes task.resultTask with "0" at once. "Yes" prints through
 * fragment.printReceipt and completes with "0" after either success or error. The task's fragment,
 * transaction and resultTask are all reached through the PrinterCallback.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;

import com.finexuscards.yippiepos.R;

import unnamed.SingleCallback;

public final class PrintReceiptDialogRunnable implements Runnable {
    public final PrinterCallback handler;

    public PrintReceiptDialogRunnable(PrinterCallback printerCallback) {
        this.handler = printerCallback;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.handler.task.fragment.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(R.string.print_customer_copy);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.btn_no,
                (dialogInterface, i) -> handler.task.resultTask.complete("0"));
        builder.setPositiveButton(R.string.btn_yes, (dialogInterface, i) -> handler.task.fragment
                .printReceipt(true, handler.task.transaction)
                .subscribe(new SingleCallback<String>() {
                    @Override
                    public void onSuccess(String printState) {
                        // printState is ignored, so a successful print and a failed one give
                        // resultTask the same value.
                        handler.task.resultTask.complete("0");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        handler.task.resultTask.complete("0");
                    }
                }));
        Dialog dialog = builder.create();
        // This overrides the builder's setCancelable(true), so the dialog can close only through a
        // button, and every button path completes resultTask.
        dialog.setCancelable(false);
        dialog.show();
    }
}

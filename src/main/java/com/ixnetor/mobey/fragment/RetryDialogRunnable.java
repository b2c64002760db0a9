/*
 * Shows a receipt dialog with a caller-supplied message, offering Cancel or Retry. Cancel
 * completes task.resultTask with "0". Retry calls fragment.printReceipt again with the task's
 * customerCopy flag and transaction. It then completes with "0" whether that print succeeds or
 * fails. No further dialog is raised from here, so each run of this runnable allows one retry.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;

import com.finexuscards.yippiepos.R;

import unnamed.SingleCallback;

public final class RetryDialogRunnable implements Runnable {
    public final PrinterCallback promptHandler;
    /**
     * Shown as-is as the dialog body. It replaces the fixed string the print prompt uses.
     */
    public final String message;

    public RetryDialogRunnable(PrinterCallback printerCallback, String message) {
        this.promptHandler = printerCallback;
        this.message = message;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.promptHandler.task.fragment.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(this.message);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.btn_cancel,
                (dialogInterface, i) -> promptHandler.task.resultTask.complete("0"));
        builder.setPositiveButton(this.promptHandler.task.fragment.getString(R.string.btn_retry),
                (dialogInterface, i) -> promptHandler.task.fragment.printReceipt(promptHandler.task.customerCopy,
                                promptHandler.task.transaction)
                        .subscribe(new SingleCallback<String>() {
                            @Override
                            public void onSuccess(String printState) {
                                promptHandler.task.resultTask.complete("0");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The error is swallowed, and resultTask gets the same "0" as on
                                // success.
                                promptHandler.task.resultTask.complete("0");
                            }
                        }));
        Dialog dialog = builder.create();
        // This overrides the builder's cancelable setting, so back or outside taps cannot close
        // the dialog without completing resultTask.
        dialog.setCancelable(false);
        dialog.show();
    }
}

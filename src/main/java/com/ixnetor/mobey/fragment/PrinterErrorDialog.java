/*
 * Shows a dialog with the receipt title and a printer error message, offering Cancel and Retry.
 * Cancel completes the task's holder through RetryCancelListener, and Retry reprints through
 * RetryListener.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;

import com.finexuscards.yippiepos.R;

public final class PrinterErrorDialog implements Runnable {
    public final String message;
    public final StaticQrPrintReceiptTask task;

    public PrinterErrorDialog(StaticQrPrintReceiptTask printReceiptTask, String str) {
        task = printReceiptTask;
        message = str;
    }

    @Override
    public final void run() {
        StaticQrPrintReceiptTask task = this.task;
        AlertDialog.Builder builder = new AlertDialog.Builder(task.fragment.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.btn_cancel, new RetryCancelListener(this));
        builder.setPositiveButton(task.fragment.getString(R.string.btn_retry), new RetryListener(this));
        Dialog create = builder.create();
        // The Dialog-level setting overrides the builder's setCancelable(true), so back presses do
        // not close it and only a button ends it.
        create.setCancelable(false);
        create.show();
    }
}

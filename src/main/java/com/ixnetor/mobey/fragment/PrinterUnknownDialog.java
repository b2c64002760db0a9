/*
 * Shows a non-cancelable dialog with the printer connection error string and one OK button. The
 * button completes the task's holder with "0" through PrinterUnknownOkListener.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;

import com.finexuscards.yippiepos.R;

public final class PrinterUnknownDialog implements Runnable {
    public final StaticQrPrintReceiptTask task;

    public PrinterUnknownDialog(StaticQrPrintReceiptTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        StaticQrPrintReceiptTask task = this.task;
        AlertDialog.Builder builder = new AlertDialog.Builder(task.fragment.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(task.fragment.getString(R.string.error_PRINTER_connection));
        builder.setCancelable(true);
        builder.setPositiveButton(task.fragment.getString(R.string.btn_ok), new PrinterUnknownOkListener(this));
        Dialog create = builder.create();
        // This overrides the builder's setCancelable(true), so only the OK button closes the
        // dialog.
        create.setCancelable(false);
        create.show();
    }
}

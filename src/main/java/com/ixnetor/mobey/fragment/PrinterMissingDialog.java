/*
 * Shows a non-cancelable dialog with the printer connection error string and one OK button. The
 * button completes the task's receipt holder through PrinterMissingOkListener.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;

import com.finexuscards.yippiepos.R;

public final class PrinterMissingDialog implements Runnable {
    public final StaticQrPrintReceiptTask task;

    public PrinterMissingDialog(StaticQrPrintReceiptTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        StaticQrPrintReceiptTask task = this.task;
        AlertDialog.Builder builder = new AlertDialog.Builder(task.fragment.getActivity());
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(task.fragment.getString(R.string.error_PRINTER_connection));
        builder.setCancelable(true);
        builder.setPositiveButton(task.fragment.getString(R.string.btn_ok), new PrinterMissingOkListener(this));
        Dialog create = builder.create();
        // Only the OK button can close the dialog, so the holder's result is always set from
        // there.
        create.setCancelable(false);
        create.show();
    }
}

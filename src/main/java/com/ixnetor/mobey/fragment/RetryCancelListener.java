/*
 * Handles Cancel on PrinterErrorDialog by giving up printing and completing the task's holder with
 * "0".
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class RetryCancelListener implements DialogInterface.OnClickListener {
    public final PrinterErrorDialog dialog;

    public RetryCancelListener(PrinterErrorDialog printerErrorDialog) {
        dialog = printerErrorDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialog.task.resultTask.setResult("0");
    }
}

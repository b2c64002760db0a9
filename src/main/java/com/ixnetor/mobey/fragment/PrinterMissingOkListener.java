/*
 * Handles OK on the printer connection dialog by completing the task's holder with "0", which ends
 * the caller's wait.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class PrinterMissingOkListener implements DialogInterface.OnClickListener {
    public final PrinterMissingDialog dialog;

    public PrinterMissingOkListener(PrinterMissingDialog printerMissingDialog) {
        dialog = printerMissingDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialog.task.resultTask.setResult("0");
    }
}

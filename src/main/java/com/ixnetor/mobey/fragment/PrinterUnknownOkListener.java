/*
 * Handles OK on PrinterUnknownDialog by completing the task's holder with "0", which lets the
 * waiting caller continue.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class PrinterUnknownOkListener implements DialogInterface.OnClickListener {
    public final PrinterUnknownDialog unknownDialog;

    public PrinterUnknownOkListener(PrinterUnknownDialog unknownDialog) {
        this.unknownDialog = unknownDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        unknownDialog.task.resultTask.setResult("0");
    }
}

/*
 * Handles Retry on PrinterErrorDialog by calling printReceipt again with the same transaction and
 * copy flag. StaticQrRetryCallback is attached to the new holder that this call returns.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class RetryListener implements DialogInterface.OnClickListener {
    public final PrinterErrorDialog dialog;

    public RetryListener(PrinterErrorDialog printerErrorDialog) {
        dialog = printerErrorDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        StaticQrPrintReceiptTask task = dialog.task;
        // Each retry starts a new background thread and creates a new holder.
        task.fragment.printReceipt(task.customerCopy, task.transaction).addCallback(new StaticQrRetryCallback(this));
    }
}

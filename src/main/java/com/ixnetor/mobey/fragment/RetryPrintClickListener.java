/*
 * Retry button of the print error dialog: it runs printReceipt again with the same copy flag and
 * transaction. Through RetryResultCallback, it completes the first dialog's holder once that new
 * attempt finishes.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

final class RetryPrintClickListener
        implements DialogInterface.OnClickListener {
    public final PrintErrorDialogTask printErrorDialogTask;

    RetryPrintClickListener(PrintErrorDialogTask printErrorDialogTask) {
        this.printErrorDialogTask = printErrorDialogTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PrintErrorDialogTask printErrorDialogTask = this.printErrorDialogTask;
        printErrorDialogTask.confirmation.printReceipt(printErrorDialogTask.customerCopy, printErrorDialogTask.transaction).observe(new RetryResultCallback(this));
    }
}

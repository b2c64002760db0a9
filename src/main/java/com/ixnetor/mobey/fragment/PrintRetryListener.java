/*
 * Handles Retry by calling printReceipt again with the same copy flag and transaction. It attaches
 * PrintRetryCallback, which copies the new attempt's completion onto the original holder.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class PrintRetryListener implements DialogInterface.OnClickListener {
    public final PrintRetryDialogTask task;

    public PrintRetryListener(PrintRetryDialogTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        PrintRetryDialogTask task = this.task;
        // A retry that fails again shows another retry dialog whose task holds the new holder.
        // Repeated retries therefore form a chain of holders, each forwarding to the one before
        // it.
        task.confirmation.printReceipt(task.customerCopy, task.transaction)
                .addCallback(new PrintRetryCallback(this));
    }
}

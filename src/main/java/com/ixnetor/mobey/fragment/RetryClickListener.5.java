package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

/**
 * Retry starts a fresh printReceipt. Its outcome is forwarded to the original holder through
 * RetryResultCallback.
 */
public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final PrinterErrorDialogTask errorTask;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.errorTask.confirmation.printReceipt(this.errorTask.customerCopy, this.errorTask.transaction).subscribe(new RetryResultCallback(this));
    }

    public RetryClickListener(PrinterErrorDialogTask errorTask) {
        this.errorTask = errorTask;
    }
}

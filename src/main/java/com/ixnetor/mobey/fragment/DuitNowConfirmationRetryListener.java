/*
 * Retry button of the DuitNow confirmation printer error dialog. It reprints the same transaction
 * and copy type through the confirmation fragment, and DuitNowConfirmationRetryCallback then
 * completes the original holder.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class DuitNowConfirmationRetryListener implements DialogInterface.OnClickListener {
    public final PrinterErrorDialogTask errorTask;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.errorTask.confirmation.printReceipt(this.errorTask.customerCopy, this.errorTask.transaction).subscribe(new DuitNowConfirmationRetryCallback(this));
    }

    public DuitNowConfirmationRetryListener(PrinterErrorDialogTask errorTask) {
        this.errorTask = errorTask;
    }
}

/*
 * Retry button of the DuitNow printer error dialog. It asks the fragment to print the same
 * transaction and copy type again, and DuitNowPrinterRetryCallback then settles the original
 * holder.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

final class DuitNowPrinterRetryListener implements DialogInterface.OnClickListener {

    final PrinterErrorDialogRunnable dialogTask;

    DuitNowPrinterRetryListener(PrinterErrorDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialogTask.fragment.printReceipt(dialogTask.customerCopy, dialogTask.transaction)
                .subscribe(new DuitNowPrinterRetryCallback(this));
    }
}
